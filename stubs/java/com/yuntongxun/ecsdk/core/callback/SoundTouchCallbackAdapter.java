package com.yuntongxun.ecsdk.core.callback;

// Stand-in for the yuntongxun ECSDK callback of the native voice changer into the IM service.
public final class SoundTouchCallbackAdapter {
	final ChatServiceStub owner;

	SoundTouchCallbackAdapter(ChatServiceStub owner) {
		this.owner = owner;
	}
}
