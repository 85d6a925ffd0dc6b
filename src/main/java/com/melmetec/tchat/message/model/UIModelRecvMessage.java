/*
 * Wraps one WiMessage delivered to the UI layer; it only holds the message and has no toString of
 * its own.
 */
package com.melmetec.tchat.message.model;

import com.melmetec.tchat.message.WiMessage;

public class UIModelRecvMessage {
	private WiMessage message;

	public UIModelRecvMessage(WiMessage message) {
		super();
		this.message = message;
	}

	public WiMessage getMessage() {
		return message;
	}

	public void setMessage(WiMessage message) {
		this.message = message;
	}
	
	
}
