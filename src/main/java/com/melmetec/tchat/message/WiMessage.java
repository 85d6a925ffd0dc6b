/*
 * Holds the fields every message shares: type, ret, seq, msgID and creation time. Each instance
 * draws a unique seq from a process-wide counter when it is constructed, and subclasses override
 * handleMessage to act on what they receive.
 */
package com.melmetec.tchat.message;

/**
 * Base of every message exchanged with the servers and handed to the UI; Gson fills subclasses
 * from the server JSON, and these base fields are stripped before a request is sent.
 */
public class WiMessage {
	/**
	 * Seeded with the current time in milliseconds and incremented atomically, so seqs are unique
	 * across threads and unlikely to repeat values from an earlier run. A seed of 1000 gives
	 * "1001" as the first seq.
	 */
	private static final java.util.concurrent.atomic.AtomicLong NEXT_SEQ = new java.util.concurrent.atomic.AtomicLong(System.currentTimeMillis());
	private int type;
	private String ret;
	// a request is matched with its result by seq, so every message has one from the start
	private String seq = String.valueOf(NEXT_SEQ.incrementAndGet());
	private String msgID;
	private long createdTime;

	public WiMessage() {
	}

	public WiMessage(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getSeq() {
		return seq;
	}

	/**
	 * A seq set here, for example from a reply, replaces the generated one. Gson also overwrites
	 * it when the JSON carries a seq.
	 */
	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getMsgID() {
		return msgID;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	/**
	 * Runs when a reply or push arrives, before it is posted to the UI; subclasses store what they carry.
	 */
	public void handleMessage() {
	}

	@Override
	public String toString() {
		return "WiMessage [type=" + type + ", ret=" + ret + ", seq=" + seq + ", msgID=" + msgID + ", createdTime="
				+ createdTime + "]";
	}
}
