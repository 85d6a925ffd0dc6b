/*
 * Pairs a chat message ID with its current, not yet final, status. The constructor requires both
 * values, and the setters can change either one later.
 */
package com.melmetec.tchat.message.bean;

/**
 * 未更新为最终状态的聊天消息
 */
public class FailChatMessageInfor {

	private int msgStatus;//当前消息状态
	private String msgID;//当前消息ID
	
	public FailChatMessageInfor(int msgStatus, String msgID) {
		super();
		this.msgStatus = msgStatus;
		this.msgID = msgID;
	}

	public int getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}

	public String getMsgID() {
		return msgID;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	@Override
	public String toString() {
		return "FailChatMessageInfor [msgStatus=" + msgStatus + ", msgID="
				+ msgID + "]";
	}
	
	
}
