/*
 * Runnable that shows the text given at construction as a short toast, using the application
 * context rather than the activity itself.
 */
package com.melmetec.tchats;

import android.widget.Toast;

class PictureToastRunnable implements Runnable {
	final PictureViewerActivity activity;
	
	PictureToastRunnable(final PictureViewerActivity activity, final String text) {
		this.activity = activity;
		this.text = text;
	}
	
	private final String text;

	@Override
	public void run() {
		Toast.makeText(activity.getApplicationContext(), text,
				Toast.LENGTH_SHORT).show();
	}
}
