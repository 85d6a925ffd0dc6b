package com.melmetec.tchat.http.bean;

public class HttpModelValue {
}
