/*
 * Sends a read receipt for a burn-after-read message as a type 136 WiMessage. The caller fills
 * chatID, messageID, operateType and mstpMsgId through the setters before sending, since the
 * no-argument constructor leaves them at null or 0.
 */
package com.melmetec.tchat.message.chat;

import com.melmetec.tchat.message.WiMessage;

/**
 * 阅后即焚消息的已读回执 (type 136): tells the sender that a burn-after-read message was read.
 */
public class ChatMessageFiredAckRequest extends WiMessage {
	private long chatID; // 对方UAId
	private String messageID; // 阅后即焚消息ID
	private int operateType; // 0 已读
	private String mstpMsgId;

	public ChatMessageFiredAckRequest() {
		// Every instance uses type 136, and an operateType that is never set stays 0, which is the
		// read value.
		super(136);
	}

	public long getChatID() {
		return chatID;
	}

	public void setChatID(long chatID) {
		this.chatID = chatID;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	public String getMstpMsgId() {
		return mstpMsgId;
	}

	public void setMstpMsgId(String mstpMsgId) {
		this.mstpMsgId = mstpMsgId;
	}

	@Override
	public String toString() {
		return "ChatMessageFiredAckRequest [chatID=" + chatID + ", messageID=" + messageID + ", operateType="
				+ operateType + ", mstpMsgId=" + mstpMsgId + "]";
	}
}
