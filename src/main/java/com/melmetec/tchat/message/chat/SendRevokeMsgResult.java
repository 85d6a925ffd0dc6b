/*
 * Reports under type 4227 whether the revoke request for message msgId went out, with sendStatus 0
 * for success. It does not override handleMessage, so unlike the read-receipt result it changes no
 * stored data itself.
 */
package com.melmetec.tchat.message.chat;

import com.melmetec.tchat.message.WiMessage;

/**
 * 撤回消息的发送结果: sendStatus 0 is success.
 */
public class SendRevokeMsgResult extends WiMessage {
	private String msgId;
	private int sendStatus;

	public SendRevokeMsgResult(String msgId, int sendStatus) {
		super(4227);
		this.msgId = msgId;
		this.sendStatus = sendStatus;
	}

	public String getMsgId() {
		return msgId;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	@Override
	public String toString() {
		return "SendRevokeMsgResult [msgId=" + msgId + ", sendStatus=" + sendStatus + "]";
	}
}
