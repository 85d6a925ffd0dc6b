package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.ringtone.RingPlayer;

// Stand-in for the yuntongxun ECSDK step after the disconnect tone: releases the failed call.
final class RestartTimerTask implements RingPlayer.Callback {
	final CallController controller;
	final CallController.CallEntry entry;

	RestartTimerTask(CallController controller, CallController.CallEntry entry) {
		this.controller = controller;
		this.entry = entry;
	}

	@Override
	public final void onFinished() {
		if (entry != null) {
			controller.onCallReleased(entry.callId);
		}
	}
}
