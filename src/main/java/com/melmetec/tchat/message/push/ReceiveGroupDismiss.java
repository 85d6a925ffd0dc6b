/*
 * Type 10243 push naming, by gId, the group that was dismissed. gId is 0 until setgId runs.
 */
package com.melmetec.tchat.message.push;

import com.melmetec.tchat.message.WiMessage;

/**
 * 群解散推送消息
 */
public class ReceiveGroupDismiss extends WiMessage {
	private int gId;

	public ReceiveGroupDismiss() {
		super(10243);
	}

	public int getgId() {
		return gId;
	}

	public void setgId(int gId) {
		this.gId = gId;
	}

	@Override
	public String toString() {
		return "ReceiveGroupDismiss [gId=" + gId + "]";
	}
}
