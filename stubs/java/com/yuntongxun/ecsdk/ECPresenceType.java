package com.yuntongxun.ecsdk;

// Stand-in for the yuntongxun ECSDK presence state; ordinal + 1 is the code the engine publishes.
public enum ECPresenceType {ONLINE, BUSY, AWAY, OFFLINE}
