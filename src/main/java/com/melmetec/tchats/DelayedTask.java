/*
 * Runnable that, when run, hides the photo detail activity's long-click view with GONE, so it also
 * stops taking layout space.
 */
package com.melmetec.tchats;

import android.view.View;

class DelayedTask implements Runnable {
	final PhotoDetailActivity activity;
	
	DelayedTask(final PhotoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.longClickView.setVisibility(View.GONE);
	}
}
