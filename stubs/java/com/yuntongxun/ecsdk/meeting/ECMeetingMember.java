package com.yuntongxun.ecsdk.meeting;

// Stand-in for the yuntongxun ECSDK member of a meeting.
public class ECMeetingMember {
	protected String number;

	public String getNumber() {
		return number;
	}
}
