package com.yuntongxun.ecsdk.meeting.voice;

// Stand-in for the yuntongxun ECSDK base of the voice meeting notices.
public class ECVoiceMeetingMsg {
}
