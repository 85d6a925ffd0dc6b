/*
 * Callback contract for the communication model: MessageBus passes each CommunicationModelMessage
 * to the first registered instance only.
 */
package com.melmetec.tchat.messagebus;

import com.melmetec.tchat.message.model.CommunicationModelMessage;

public interface CommunicationModelListener extends MessageModel {
	/**
	 * 通讯模块的回调，处理CommunicationModelMessage
	 * 
	 * @see com.melmetec.tchat.message.model.CommunicationModelMessage
	 * @param communicationModelMessage
	 */
	public void handleMessage(CommunicationModelMessage communicationModelMessage);
}
