package com.yuntongxun.ecsdk.core.call;

// Stand-in for the yuntongxun ECSDK release fallback: finishes the current call's release when the engine did not report it.
final class ReleaseTimeoutTask implements Runnable {
	final CallController controller;

	ReleaseTimeoutTask(CallController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.onCallReleased(controller.getCallId());
	}
}
