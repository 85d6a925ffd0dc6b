package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.Parameters;
import com.yuntongxun.ecsdk.core.callback.SoundTouchCallbackAdapter;

// Stand-in for the yuntongxun ECSDK native voice changer; it never runs (status -1), start() refuses.
public class ISoundTouch {
	public ISoundTouch(SoundTouchCallbackAdapter callback) {
	}

	public int getStatus() {
		return -1;
	}

	public int start(Parameters params) {
		return -1;
	}

	public void release() {
	}
}
