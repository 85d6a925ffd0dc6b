package com.melmetec.tchat.config;

public class AppState {
}
