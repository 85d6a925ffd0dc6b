package com.yuntongxun.ecsdk.meeting.intercom;

// Stand-in for the yuntongxun ECSDK notice that a member joined an intercom meeting.
public class ECInterPhoneJoinMsg extends ECInterPhoneMeetingMsg {
	private String who;

	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}
}
