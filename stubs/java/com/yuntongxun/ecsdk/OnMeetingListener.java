package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;

// Stand-in for the yuntongxun ECSDK listener of meeting notices (members joining, leaving, publishing video).
public interface OnMeetingListener {
	void onReceiveInterPhoneMeetingMsg(ECInterPhoneMeetingMsg msg);

	void onReceiveVoiceMeetingMsg(ECVoiceMeetingMsg msg);

	void onReceiveVideoMeetingMsg(ECVideoMeetingMsg msg);
}
