package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.Looper;

// Stand-in for the yuntongxun ECSDK helper that runs SDK callbacks on the UI thread.
public class ECHandlerHelper {
	private static final Handler UI = new Handler(Looper.getMainLooper());

	public static void postRunnOnUI(Runnable task) {
		UI.post(task);
	}

	public static void postDelayedRunnOnUI(Runnable task, long delayMillis) {
		UI.postDelayed(task, delayMillis);
	}
}
