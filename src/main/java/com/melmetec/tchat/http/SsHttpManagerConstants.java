package com.melmetec.tchat.http;

public class SsHttpManagerConstants {
}
