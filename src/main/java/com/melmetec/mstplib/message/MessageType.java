/*
 * Maps each body type to the integer written under the msgType key of a body's JSON.
 */
package com.melmetec.mstplib.message;

/**
 * 消息类型
 */
public enum MessageType {
	/* 以下是用户自定义的消息类型值 */
	TXT(0), 
	USERCMD(1), // 用户发出的自定义命令
	FILE(2), 
	IMAGE(3), 
	AUDIO(4), 
	VIDEO(5), 
	LOCATION(6), 
	
	/* 以下是专用内部的字段值 */
	MSTPCMD(100); // MSTP 发出的自定义命令

	private int value;

	// 带有参数的构造函数，但是构造函数必须是private的
	private MessageType(int value) {
		this.value = value;
	}
	
	// 定义方法,返回该Enum项目的值
	public int value() {
		return value;
	}

	/**
	 * Overloads the built-in valueOf(String); any unmapped number, e.g. 7, returns null, which
	 * MessageBody.parseJsonToObj treats as no body.
	 */
	public static MessageType valueOf(int value) {
		switch (value) {
		case 0:
			return TXT;
		case 1:
			return USERCMD;
		case 2:
			return FILE;
		case 3:
			return IMAGE;
		case 4:
			return AUDIO;
		case 5:
			return VIDEO;
		case 6:
			return LOCATION;
		case 100:
			return MSTPCMD;
		default:
			return null;
		}
	}
}
