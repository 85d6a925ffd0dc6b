package com.yuntongxun.ecsdk.meeting.video;

// Stand-in for the yuntongxun ECSDK notice that the video meeting was dismissed.
public class ECVideoMeetingDeleteMsg extends ECVideoMeetingMsg {
	public ECVideoMeetingDeleteMsg(String meetingNo) {
		super(meetingNo);
	}
}
