package com.yuntongxun.ecsdk.voip.video;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;

// Stand-in for the yuntongxun ECSDK contract of a video view that takes the call setup manager.
public interface CallSetupAware {
	void setCallSetupService(ECVoIPSetupManager setupManager);
}
