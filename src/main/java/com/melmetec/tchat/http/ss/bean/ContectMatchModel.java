package com.melmetec.tchat.http.ss.bean;

public class ContectMatchModel {
}
