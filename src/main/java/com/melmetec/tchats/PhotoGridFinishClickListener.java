/*
 * Click listener that finishes the photo grid activity, doing the same thing as the grid's back
 * listener.
 */
package com.melmetec.tchats;

import android.view.View;

class PhotoGridFinishClickListener implements View.OnClickListener {
	final PhotoGridViewActivity activity;
	
	PhotoGridFinishClickListener(final PhotoGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
