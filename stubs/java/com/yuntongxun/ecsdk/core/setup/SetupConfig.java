package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECNotifyOptions;

// Stand-in for the yuntongxun ECSDK engine configuration step before connecting.
public class SetupConfig {
	private static ECNotifyOptions notifyOptions;

	public static void init() {
	}

	public static void applyNotifyOptions(ECNotifyOptions options) {
		notifyOptions = options;
	}
}
