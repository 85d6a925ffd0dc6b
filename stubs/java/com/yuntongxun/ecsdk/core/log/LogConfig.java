package com.yuntongxun.ecsdk.core.log;

// Stand-in for the yuntongxun ECSDK native log setup; logging goes to android.util.Log, so there is nothing to set up.
public class LogConfig {
	public static void init() {
	}
}
