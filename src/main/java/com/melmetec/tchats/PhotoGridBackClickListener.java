/*
 * Back click listener that only finishes the photo grid activity; it leaves the shared selection
 * untouched.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * 返回.
 * 
 */
class PhotoGridBackClickListener implements View.OnClickListener {
	final PhotoGridViewActivity activity;
	
	PhotoGridBackClickListener(final PhotoGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
