package com.yuntongxun.ecsdk.meeting;

// Stand-in for the yuntongxun ECSDK member of a video meeting, with the media address its video is fetched from.
public class ECVideoMeetingMember extends ECMeetingMember {
	private final String ip;
	private final int port;

	public ECVideoMeetingMember(String number, String ip, int port) {
		this.number = number;
		this.ip = ip;
		this.port = port;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}
}
