package com.yuntongxun.ecsdk.core.platform;

import android.os.Build;

// Stand-in for the yuntongxun ECSDK platform check: a feature is supported from the given API level on.
public class FeatureSupport {
	public static boolean isSupported(int apiLevel) {
		return Build.VERSION.SDK_INT >= apiLevel;
	}
}
