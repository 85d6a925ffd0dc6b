/*
 * Back click listener that closes the photo directory list by finishing its activity, which
 * returns to whatever is below it on the back stack.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * 返回.
 * 
 */
class PhotoDirectoryBackClickListener implements View.OnClickListener {
	final PhotoDirectoryListActivity activity;
	
	PhotoDirectoryBackClickListener(final PhotoDirectoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
