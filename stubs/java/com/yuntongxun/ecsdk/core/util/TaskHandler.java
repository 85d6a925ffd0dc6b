package com.yuntongxun.ecsdk.core.util;

import android.os.Handler;
import android.os.Looper;

// Stand-in for the yuntongxun ECSDK handler of delayed ring tasks.
public class TaskHandler extends Handler {
	public TaskHandler(Looper looper) {
		super(looper);
	}

	public void removeTask(Runnable task) {
		removeCallbacks(task);
	}
}
