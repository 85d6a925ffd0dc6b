package com.melmetec.tchat.util;

public class UserSession {
}
