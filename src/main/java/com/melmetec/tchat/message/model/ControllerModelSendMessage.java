/*
 * Wraps one WiMessage that the controller layer is asked to send, adding nothing beyond holding
 * and printing it.
 */
package com.melmetec.tchat.message.model;

import com.melmetec.tchat.message.WiMessage;

public class ControllerModelSendMessage {
	private WiMessage message;

	public ControllerModelSendMessage(WiMessage message) {
		super();
		this.message = message;
	}

	public WiMessage getMessage() {
		return message;
	}

	public void setMessage(WiMessage message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "ControllerModelSendMessage [message=" + message + "]";
	}
	
	
}
