package com.melmetec.tchat.command;

import com.melmetec.tchat.c.message.MessageCommands;
import com.melmetec.tchat.c.message.ControllerMessage;

/**
 * 指令表
 *
 */

public abstract class CommandTableBase implements MessageCommands {
	
	/**
	 * 取得指令数组
	 */
	public abstract ControllerMessage[] getCommands();
}
