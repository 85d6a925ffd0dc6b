package com.yuntongxun.ecsdk.meeting.intercom;

// Stand-in for the yuntongxun ECSDK notice that a member took the microphone in an intercom meeting.
public class ECInterPhoneControlMicMsg extends ECInterPhoneMeetingMsg {
	private String who;

	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}
}
