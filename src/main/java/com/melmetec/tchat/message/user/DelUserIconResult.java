/*
 * Type 5379 reply to deleting the user's icon. It carries no fields.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;

/**
 * 删除用户头像应答消息
 */
public class DelUserIconResult extends WiMessage {

	public DelUserIconResult() {
		super(5379);
	}

	@Override
	public String toString() {
		return "DelUserIconResult []";
	}
}
