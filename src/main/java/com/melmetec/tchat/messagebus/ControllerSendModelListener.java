/*
 * Callback for the first registered send controller; MessageBus hands it each outgoing request
 * after the network check and seq assignment.
 */
package com.melmetec.tchat.messagebus;

import com.melmetec.tchat.message.model.ControllerModelSendMessage;

public interface ControllerSendModelListener extends MessageModel {
	/**
	 * 发送端消息
	 * 
	 * @param controllerModelSendMessage
	 */
	public void handleControllerSendMessage(
			ControllerModelSendMessage controllerModelSendMessage);
}
