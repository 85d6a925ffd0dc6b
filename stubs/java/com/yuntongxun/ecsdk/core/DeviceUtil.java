package com.yuntongxun.ecsdk.core;

// Stand-in for the yuntongxun ECSDK broadcast action that announces an incoming call when no PendingIntent is set.
public class DeviceUtil {
	public static final String SDK_NOTIFY_ACTION = "com.yuntongxun.ecsdk.SDK_NOTIFY";
}
