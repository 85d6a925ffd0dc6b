/*
 * Close click listener that finishes the picture viewer, the same effect as its back listener.
 */
package com.melmetec.tchats;

import android.view.View;

class PictureViewerCloseClickListener implements View.OnClickListener {
	final PictureViewerActivity activity;
	
	PictureViewerCloseClickListener(final PictureViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
