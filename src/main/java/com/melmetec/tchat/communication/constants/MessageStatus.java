package com.melmetec.tchat.communication.constants;

public class MessageStatus {
}
