package com.melmetec.tchat.config;

public class ConfigKeys {
}
