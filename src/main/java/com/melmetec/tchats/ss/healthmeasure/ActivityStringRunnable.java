/*
 * Holds an activity and a fixed message so that a toast can be made later, when the runnable runs,
 * with the activity as the toast's context.
 */
package com.melmetec.tchats.ss.healthmeasure;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a message as a toast; posted to the UI thread.
 */
class ActivityStringRunnable implements Runnable {
	final Activity activity;
	private final String message;

	ActivityStringRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
