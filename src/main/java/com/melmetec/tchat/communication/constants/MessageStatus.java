/*
 * Immutable record set once by its constructor. Nothing here checks the values, so null ids, seq
 * or params pass through unchanged to whoever reads them.
 */
package com.melmetec.tchat.communication.constants;

/**
 * A message handed to the chat SDK: its SDK id, its message type and seq, and what the result
 * handler needs.
 */
public class MessageStatus {
	private final String msgID;
	private final int msgType;
	private final String seq;
	private final MessageParam msgParam;

	public MessageStatus(String msgID, int msgType, String seq, MessageParam msgParam) {
		this.msgID = msgID;
		this.msgType = msgType;
		this.seq = seq;
		this.msgParam = msgParam;
	}

	public String getMsgID() {
		return msgID;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getSeq() {
		return seq;
	}

	public MessageParam getMsgParam() {
		return msgParam;
	}
}
