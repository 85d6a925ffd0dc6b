package com.yuntongxun.ecsdk.core.callback;

import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;

// Stand-in for the yuntongxun ECSDK listener through which the meeting service passes on meeting notices.
public interface MeetingListener {
	void onVideoMeetingMsg(ECVideoMeetingMsg msg);

	void onInterPhoneMeetingMsg(ECInterPhoneMeetingMsg msg);
}
