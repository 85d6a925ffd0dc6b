package com.yuntongxun.ecsdk.meeting.video;

// Stand-in for the yuntongxun ECSDK notice that an invited member refused the video meeting.
public class ECVideoMeetingRejectMsg extends ECVideoMeetingMsg {
	private final String who;

	public ECVideoMeetingRejectMsg(String meetingNo, String who) {
		super(meetingNo);
		this.who = who;
	}

	public String getWho() {
		return who;
	}
}
