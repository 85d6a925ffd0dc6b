/*
 * Back click listener that finishes the picture viewer activity with no other cleanup.
 */
package com.melmetec.tchats;

import android.view.View;

class PictureViewerBackClickListener implements View.OnClickListener {
	final PictureViewerActivity activity;

	PictureViewerBackClickListener(final PictureViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
