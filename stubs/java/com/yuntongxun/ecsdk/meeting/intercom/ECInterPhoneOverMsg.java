package com.yuntongxun.ecsdk.meeting.intercom;

// Stand-in for the yuntongxun ECSDK notice that an intercom meeting ended.
public class ECInterPhoneOverMsg extends ECInterPhoneMeetingMsg {
}
