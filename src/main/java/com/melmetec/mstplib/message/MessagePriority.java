/*
 * Maps a message priority to its integer wire value and back; valueOf(int) returns null for
 * numbers other than 0 or 1.
 */
package com.melmetec.mstplib.message;

/**
 * 消息重要程度
 */
public enum MessagePriority {
	NORMAL(0), HIGH(1);
	private int value;

	// 带有参数的构造函数，但是构造函数必须是private的
	private MessagePriority(int value) {
		this.value = value;
	}

	// 定义方法,返回该Enum项目的值
	public int value() {
		return value;
	}

	public static MessagePriority valueOf(int value) {
		switch (value) {
		case 0:
			return NORMAL;
		case 1:
			return HIGH;
		default:
			return null;
		}
	}
}
