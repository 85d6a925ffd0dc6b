/*
 * Keeps the chat activity but overrides no method, so it only runs the Runnables posted to it.
 */
package com.melmetec.tchats;

import android.os.Handler;

/**
 * Runs the delayed @ insert and remind tasks of the chat screen.
 */
class AtHandler extends Handler {
	final MessageDetailActivity activity;

	AtHandler(MessageDetailActivity activity) {
		this.activity = activity;
	}
}
