package com.yuntongxun.ecsdk.core.util;

import android.os.Handler;
import android.os.Looper;

// Stand-in for the yuntongxun ECSDK one-shot timeout: runs the task after the delay unless cancelled.
public class TimeoutHandler {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable task;

	public TimeoutHandler(Runnable task) {
		this.task = task;
	}

	public void schedule(long delayMillis) {
		handler.postDelayed(task, delayMillis);
	}

	public void cancel() {
		handler.removeCallbacks(task);
	}
}
