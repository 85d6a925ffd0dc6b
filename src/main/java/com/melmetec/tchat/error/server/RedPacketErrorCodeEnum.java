package com.melmetec.tchat.error.server;

public class RedPacketErrorCodeEnum {
}
