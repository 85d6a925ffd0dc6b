/*
 * Finds a running process's name by scanning the activity manager's list of running app processes.
 */
package com.melmetec.tchat.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Process helpers.
 */
public class ProcessUtils {

	/** The name of the process with pid, null when it cannot be found. */
	public static String getProcessNameByPid(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The list can be null; then, as when no entry has pid, the result is null.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
