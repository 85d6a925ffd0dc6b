package com.melmetec.tchat.log;

public class LogRecord {
}
