package com.yuntongxun.ecsdk.meeting.video;

// Stand-in for the yuntongxun ECSDK notice that a member published or withdrew own video.
public class ECVideoMeetingVideoFrameActionMsg extends ECVideoMeetingMsg {
	private final String who;
	private final boolean publish;

	public ECVideoMeetingVideoFrameActionMsg(String meetingNo, String who, boolean publish) {
		super(meetingNo);
		this.who = who;
		this.publish = publish;
	}

	public String getWho() {
		return who;
	}

	public boolean isPublish() {
		return publish;
	}
}
