package com.melmetec.tchat.config;

public class UserConfig {
}
