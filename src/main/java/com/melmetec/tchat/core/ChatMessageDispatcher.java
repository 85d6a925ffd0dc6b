package com.melmetec.tchat.core;

public class ChatMessageDispatcher {
}
