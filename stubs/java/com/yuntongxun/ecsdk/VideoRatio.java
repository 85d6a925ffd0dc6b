package com.yuntongxun.ecsdk;

// Stand-in for the yuntongxun ECSDK video size change of a call or meeting member.
public class VideoRatio {
	private String account;
	private String callId;
	private boolean meeting;
	public int width;
	public int height;

	public VideoRatio(int width, int height, boolean meeting) {
		this.width = width;
		this.height = height;
		this.meeting = meeting;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCallId() {
		return callId;
	}

	public void setCallId(String callId) {
		this.callId = callId;
	}

	public boolean isMeeting() {
		return meeting;
	}
}
