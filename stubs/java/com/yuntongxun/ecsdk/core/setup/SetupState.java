package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.core.network.CallRenderRegistry;

// Stand-in for the yuntongxun ECSDK state of the SDK setup: set up once a context is given, registered once an account is ready.
public class SetupState {
	public static boolean isEnabled() {
		return CallRenderRegistry.getAppContext() != null;
	}

	public static boolean isRegistered() {
		return AudioController.isReady();
	}

	public static boolean isSupported() {
		return true;
	}
}
