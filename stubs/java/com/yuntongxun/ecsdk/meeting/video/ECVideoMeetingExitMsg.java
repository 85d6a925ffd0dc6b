package com.yuntongxun.ecsdk.meeting.video;

// Stand-in for the yuntongxun ECSDK notice that members left a video meeting.
public class ECVideoMeetingExitMsg extends ECVideoMeetingMsg {
	private final String[] whos;

	public ECVideoMeetingExitMsg(String meetingNo, String[] whos) {
		super(meetingNo);
		this.whos = whos;
	}

	public String[] getWhos() {
		return whos;
	}
}
