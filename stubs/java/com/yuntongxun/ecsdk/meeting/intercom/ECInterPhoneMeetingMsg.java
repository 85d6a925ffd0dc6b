package com.yuntongxun.ecsdk.meeting.intercom;

// Stand-in for the yuntongxun ECSDK base of the intercom meeting notices.
public class ECInterPhoneMeetingMsg {
	private String meetingNo;

	public String getMeetingNo() {
		return meetingNo;
	}

	public void setMeetingNo(String meetingNo) {
		this.meetingNo = meetingNo;
	}
}
