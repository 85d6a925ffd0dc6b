package com.yuntongxun.ecsdk.core.network2;

import android.os.Handler;
import android.os.Looper;

// Stand-in for the yuntongxun ECSDK timer of the connection layer, on the main looper.
public class Scheduler {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void schedule(Runnable task, long delayMillis) {
		handler.postDelayed(task, delayMillis);
	}

	public void cancel(Runnable task) {
		handler.removeCallbacks(task);
	}
}
