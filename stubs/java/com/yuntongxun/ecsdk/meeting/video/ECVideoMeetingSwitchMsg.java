package com.yuntongxun.ecsdk.meeting.video;

// Stand-in for the yuntongxun ECSDK notice that the meeting's main video was switched.
public class ECVideoMeetingSwitchMsg extends ECVideoMeetingMsg {
	public ECVideoMeetingSwitchMsg(String meetingNo) {
		super(meetingNo);
	}
}
