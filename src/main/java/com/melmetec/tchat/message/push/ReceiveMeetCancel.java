/*
 * Type 10247 push naming, by gId, the meeting that was cancelled. gId is 0 until setgId runs.
 */
package com.melmetec.tchat.message.push;

import com.melmetec.tchat.message.WiMessage;

/**
 * 会议取消推送消息
 */
public class ReceiveMeetCancel extends WiMessage {
	private int gId;

	public ReceiveMeetCancel() {
		super(10247);
	}

	public int getgId() {
		return gId;
	}

	public void setgId(int gId) {
		this.gId = gId;
	}

	@Override
	public String toString() {
		return "ReceiveMeetCancel [gId=" + gId + "]";
	}
}
