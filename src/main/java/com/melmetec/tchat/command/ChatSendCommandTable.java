/*
 * Three catalog 2 rows, all marked as MSTP messages. MessageRegistry adds them to its message-type
 * map after MainCommandTable, so they win on any shared type.
 */
package com.melmetec.tchat.command;

import com.melmetec.tchat.c.message.ControllerMessage;
import com.melmetec.tchat.message.chat.ChatMessageFiredAckRequest;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;

/**
 * Channel 2 table. Its name strings are hexadecimal identifiers rather than MSG_CMD_ names. Two
 * rows reuse ChatMessageForNetwork, so the code 0x80 or 0x81 is what separates private chat from
 * group chat.
 */
public class ChatSendCommandTable extends CommandTableBase {

	/**
	 * The last argument is the send type: 2 for both chat rows, 14 for the read acknowledgement
	 * row.
	 */
	private static ControllerMessage[] commands = {
			new ControllerMessage( 2, 0x80,"0x04025001",ChatMessageForNetwork.class, true, 2), //聊天消息请求
			new ControllerMessage( 2, 0x81,"0x04025002",ChatMessageForNetwork.class, true, 2), //群聊消息请求
			new ControllerMessage( 2, 0x88,"0x04026001",ChatMessageFiredAckRequest.class, true, 14) //阅后即焚消息确认发送，标识用户已读
	};

	/**
	 * Returns the shared static array, not a copy, so callers must treat it as read-only.
	 */
	@Override
	public ControllerMessage[] getCommands() {
		return commands;
	}

}
