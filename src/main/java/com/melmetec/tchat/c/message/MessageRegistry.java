package com.melmetec.tchat.c.message;

public class MessageRegistry {
}
