/*
 * Type 10248 push naming, by gId, the meeting that finished. gId is 0 until setgId runs.
 */
package com.melmetec.tchat.message.push;

import com.melmetec.tchat.message.WiMessage;

/**
 * 会议结束推送消息
 */
public class ReceiveMeetFinish extends WiMessage {
	private int gId;

	public ReceiveMeetFinish() {
		super(10248);
	}

	public int getgId() {
		return gId;
	}

	public void setgId(int gId) {
		this.gId = gId;
	}

	@Override
	public String toString() {
		return "ReceiveMeetFinish [gId=" + gId + "]";
	}
}
