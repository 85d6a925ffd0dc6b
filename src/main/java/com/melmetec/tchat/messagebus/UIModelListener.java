/*
 * Callback that MessageBus invokes with each WiMessage whose type this UI model registered for.
 */
package com.melmetec.tchat.messagebus;

import com.melmetec.tchat.message.WiMessage;

public interface UIModelListener extends MessageModel {
	/**
	 * UIModel需要处理的消息
	 * 
	 * @param wiMessage
	 */
	public void handleMessage(WiMessage wiMessage);
}
