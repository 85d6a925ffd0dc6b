package com.melmetec.tchat.log;

public class LogFileManager {
}
