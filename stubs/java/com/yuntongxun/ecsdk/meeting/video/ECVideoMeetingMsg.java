package com.yuntongxun.ecsdk.meeting.video;

// Stand-in for the yuntongxun ECSDK base of the video meeting notices.
public class ECVideoMeetingMsg {
	private final String meetingNo;

	public ECVideoMeetingMsg(String meetingNo) {
		this.meetingNo = meetingNo;
	}

	public String getMeetingNo() {
		return meetingNo;
	}

	public String getMsgType() {
		return getClass().getSimpleName();
	}
}
