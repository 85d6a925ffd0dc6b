/*
 * Type 11267 push carrying one user's feedback on a meeting reminder. mId names the meeting, UAId
 * the user and feedback the text. Unlike the invite result, it has no answer code.
 */
package com.melmetec.tchat.message.push;

import com.melmetec.tchat.message.WiMessage;

/**
 * 会议提醒反馈推送消息
 */
public class ReceiveMettingRemindResult extends WiMessage {
	private int mId;
	private long UAId;
	private String feedback;

	public ReceiveMettingRemindResult() {
		super(11267);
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

	public void setUAId(long UAId) {
		this.UAId = UAId;
	}

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	@Override
	public String toString() {
		return "ReceiveMettingRemindResult [mId=" + mId + ", UAId=" + UAId + ", feedback=" + feedback + "]";
	}
}
