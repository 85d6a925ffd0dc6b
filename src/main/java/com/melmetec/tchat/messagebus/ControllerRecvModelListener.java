/*
 * Callback for the first registered receive controller, which MessageBus hands each tagged
 * ControllerModelRecvMessage wrapping a receive-side payload.
 */
package com.melmetec.tchat.messagebus;

import com.melmetec.tchat.message.model.ControllerModelRecvMessage;

public interface ControllerRecvModelListener extends MessageModel {
	/**
	 * 接收端消息
	 * 
	 * @param controllerModelRecvMessage
	 */
	public void handleControllerRecvMessage(
			ControllerModelRecvMessage controllerModelRecvMessage);
}
