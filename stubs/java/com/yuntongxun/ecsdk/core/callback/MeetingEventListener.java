package com.yuntongxun.ecsdk.core.callback;

// Stand-in for the yuntongxun ECSDK meeting notice listener under its client-side name: the same listener as MeetingListener.
public interface MeetingEventListener extends MeetingListener {
}
