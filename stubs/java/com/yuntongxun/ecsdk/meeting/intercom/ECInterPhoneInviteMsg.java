package com.yuntongxun.ecsdk.meeting.intercom;

// Stand-in for the yuntongxun ECSDK invitation to an intercom meeting.
public class ECInterPhoneInviteMsg extends ECInterPhoneMeetingMsg {
	private String from;
	private long time;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
