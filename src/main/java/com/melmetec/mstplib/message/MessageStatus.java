/*
 * Maps a message status to its integer value and back; valueOf(int) returns null for any number
 * outside 0 through 3.
 */
package com.melmetec.mstplib.message;

/**
 * 消息状态枚举类
 */
public enum MessageStatus {
	DEFAULT(0), // 默认状态
	RECEIVE(1), // 已收到
	READ(2), // 已读
	REVOKE(3); // 撤回

	private int value;

	private MessageStatus(int value) {
		this.value = value;
	}

	// 定义方法,返回该Enum项目的值
	public int value() {
		return value;
	}

	public static MessageStatus valueOf(int value) {
		switch (value) {
		case 0:
			return DEFAULT;
		case 1:
			return RECEIVE;
		case 2:
			return READ;
		case 3:
			return REVOKE;
		default:
			return null;
		}
	}
}
