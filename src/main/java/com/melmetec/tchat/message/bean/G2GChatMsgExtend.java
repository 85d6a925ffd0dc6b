/*
 * Holds one validReceivers string, set through the constructor or the setter, and prints it in
 * toString.
 */
package com.melmetec.tchat.message.bean;

public class G2GChatMsgExtend {
	/**
	 * Stored and returned as given; nothing here parses or checks the string.
	 */
	private String validReceivers;

	public G2GChatMsgExtend(String validReceivers) {
		super();
		this.validReceivers = validReceivers;
	}

	public String getValidReceivers() {
		return validReceivers;
	}

	public void setValidReceivers(String validReceivers) {
		this.validReceivers = validReceivers;
	}

	@Override
	public String toString() {
		return "G2GChatMsgExtend [validReceivers=" + validReceivers + "]";
	}
	
}
