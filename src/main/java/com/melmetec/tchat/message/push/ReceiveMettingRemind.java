package com.melmetec.tchat.message.push;

import com.melmetec.tchat.message.WiMessage;

/**
 * 会议提醒推送消息
 * 
 */
public class ReceiveMettingRemind extends WiMessage {
	/**
	 * Carries mId and UAId with no handleMessage override, so only WiMessage's handling runs.
	 */
	private int mId;
	private long UAId;

	public ReceiveMettingRemind() {
		super(11266);
	}

	public int getmId() {
		return mId;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uaId) {
		UAId = uaId;
	}

	@Override
	public String toString() {
		return "ReceiveMettingRemind [mId=" + mId + ", UAId=" + UAId + "]";
	}

}
