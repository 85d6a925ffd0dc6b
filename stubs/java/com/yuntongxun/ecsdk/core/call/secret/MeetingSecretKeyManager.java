package com.yuntongxun.ecsdk.core.call.secret;

// Stand-in for the yuntongxun ECSDK key holder under its second name: the same class as core.call.meeting.MeetingSecretKeyManager.
public class MeetingSecretKeyManager extends com.yuntongxun.ecsdk.core.call.meeting.MeetingSecretKeyManager {
}
