package com.melmetec.tchat.service;

public class AppUpdateService {
}
