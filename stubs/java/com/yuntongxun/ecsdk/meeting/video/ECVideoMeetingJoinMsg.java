package com.yuntongxun.ecsdk.meeting.video;

// Stand-in for the yuntongxun ECSDK notice that members joined a video meeting.
public class ECVideoMeetingJoinMsg extends ECVideoMeetingMsg {
	private final String[] whos;

	public ECVideoMeetingJoinMsg(String meetingNo, String[] whos) {
		super(meetingNo);
		this.whos = whos;
	}

	public String[] getWhos() {
		return whos;
	}
}
