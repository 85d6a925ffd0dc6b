/*
 * Reports under type 4226 whether a read receipt went out for message msgId. Both values are fixed
 * in the constructor, and handleMessage turns a successful result into a stored status change.
 */
package com.melmetec.tchat.message.chat;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.WiMessage;

/**
 * 已读回执的发送结果: sendStatus 0 is success.
 */
public class SendHasReadMsgResult extends WiMessage {
	private String msgId;
	private int sendStatus;

	public SendHasReadMsgResult(String msgId, int sendStatus) {
		super(4226);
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

	/** A receipt that went out marks the received message replied. */
	@Override
	public void handleMessage() {
		// Any nonzero status leaves the stored message untouched.
		if (sendStatus == 0) {
			WiDbHelperMgr.getInstance().getChatMessageDao().updateMessageStatusById(msgId, 1);
		}
	}

	@Override
	public String toString() {
		return "SendHasReadMsgResult [msgId=" + msgId + ", sendStatus=" + sendStatus + "]";
	}
}
