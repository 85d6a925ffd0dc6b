/*
 * Type 11265 push with one invitee's answer to a meeting invitation. mId names the meeting, UAId
 * the user, inviteResult the answer code and feedback any text sent with it. All four start at 0
 * or null until set.
 */
package com.melmetec.tchat.message.push;

import com.melmetec.tchat.message.WiMessage;

/**
 * 会议邀请结果推送消息
 */
public class ReceiveMettingInviteResult extends WiMessage {
	private int mId;
	private long UAId;
	/**
	 * No answer codes are defined here, and 0 is also the unset value.
	 */
	private int inviteResult;
	private String feedback;

	public ReceiveMettingInviteResult() {
		super(11265);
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

	public int getInviteResult() {
		return inviteResult;
	}

	public void setInviteResult(int inviteResult) {
		this.inviteResult = inviteResult;
	}

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	@Override
	public String toString() {
		return "ReceiveMettingInviteResult [mId=" + mId + ", UAId=" + UAId + ", inviteResult=" + inviteResult + ", feedback=" + feedback + "]";
	}
}
