/*
 * Click listener that asks the photo grid to open the directory list, passing null as its
 * argument.
 */
package com.melmetec.tchats;

import android.view.View;

class PhotoGridResetClickListener implements View.OnClickListener {
	final PhotoGridViewActivity activity;
	
	PhotoGridResetClickListener(final PhotoGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openDirectoryList(null);
	}
}
