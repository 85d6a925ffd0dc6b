/*
 * Holds three chat ControllerMessage entries, each tying a numeric code and string key to a
 * message class, and hands them out through getCommands.
 */
package com.melmetec.tchat.command;

import com.melmetec.tchat.c.message.ControllerMessage;
import com.melmetec.tchat.message.chat.ChatMessageFiredAckRequest;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;

/**
 * 
 * 聊天命令集
 */
@SuppressWarnings("rawtypes")
public class ChatCommandTable extends CommandTableBase {

	private static ControllerMessage[] commands = {
			new ControllerMessage(5,
					128,
					"0x04025001",
					ChatMessageForNetwork.class ,true,2),
					new ControllerMessage(5,
							129,
							"0x04025002", 
							ChatMessageForNetwork.class ,true,2),
							new ControllerMessage(5,
									136,
									"0x04026001", 
									ChatMessageFiredAckRequest.class ,true,14)
	};

	@Override
	public ControllerMessage[] getCommands() {
		// Returns the shared static array, not a copy, so caller edits reach every instance.
		return commands;
	}

}
