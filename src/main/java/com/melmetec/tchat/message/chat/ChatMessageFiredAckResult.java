/*
 * Holds the outcome of sending a burn-after-read read receipt under type 4232, keyed by messageID
 * and operateType. sendAckResult starts at 0, which is neither the sent nor the failed value,
 * until a setter fills it.
 */
package com.melmetec.tchat.message.chat;

import com.melmetec.tchat.message.WiMessage;

/**
 * 阅后即焚已读回执的发送结果 (type 4232): sendAckResult 1 sent, 2 failed.
 */
public class ChatMessageFiredAckResult extends WiMessage {
	private String messageID;
	private int operateType;
	/**
	 * Read this only after setSendAckResult has run, or it reports 0.
	 */
	private int sendAckResult;

	public ChatMessageFiredAckResult() {
		super(4232);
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

	public int getSendAckResult() {
		return sendAckResult;
	}

	public void setSendAckResult(int sendAckResult) {
		this.sendAckResult = sendAckResult;
	}

	@Override
	public String toString() {
		return "ChatMessageFiredAckResult [messageID=" + messageID + ", operateType=" + operateType
				+ ", sendAckResult=" + sendAckResult + "]";
	}
}
