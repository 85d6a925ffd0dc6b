package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

// Stand-in for the yuntongxun ECSDK core that holds the call manager the meeting manager draws on.
public class SdkCore {
	private final ECVoIPCallManager callManager;

	public SdkCore(ECVoIPCallManager callManager) {
		this.callManager = callManager;
	}

	public ECVoIPCallManager getCallManager() {
		return callManager;
	}
}
