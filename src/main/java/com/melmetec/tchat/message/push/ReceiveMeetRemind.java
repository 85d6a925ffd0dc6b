package com.melmetec.tchat.message.push;

import com.melmetec.tchat.message.WiMessage;

/**
 * Keyed by gId with remainTime, unlike ReceiveMettingRemind, which uses mId and UAId. Neither
 * overrides handleMessage.
 */
public class ReceiveMeetRemind extends WiMessage {

	
	private int gId; // 会议ID
	private int remainTime; // 剩余时间
	
	public ReceiveMeetRemind() {
		super(10246);
	}

	public int getgId() {
		return gId;
	}

	public void setgId(int gId) {
		this.gId = gId;
	}

	public int getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(int remainTime) {
		this.remainTime = remainTime;
	}

	@Override
	public String toString() {
		return "ReceiveMeetRemind [gId=" + gId + ", remainTime=" + remainTime
				+ "]";
	}
	
	
}
