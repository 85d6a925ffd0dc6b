package com.yuntongxun.ecsdk.meeting.video;

// Stand-in for the yuntongxun ECSDK notice that a member was removed from the video meeting.
public class ECVideoMeetingRemoveMemberMsg extends ECVideoMeetingMsg {
	public ECVideoMeetingRemoveMemberMsg(String meetingNo) {
		super(meetingNo);
	}
}
