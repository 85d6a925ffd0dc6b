package com.melmetec.tchat.http;

public class SsHttpManager {
}
