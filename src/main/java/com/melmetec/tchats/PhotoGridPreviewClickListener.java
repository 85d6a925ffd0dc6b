/*
 * Opens the photo detail screen in preview mode over the currently selected image paths, starting
 * at the first one. The grid waits for its result under request code 200.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.view.View;

import com.melmetec.tchat.config.AppState;

import java.util.ArrayList;

/**
 * Preview图片.
 * 
 */
class PhotoGridPreviewClickListener implements View.OnClickListener {
	final PhotoGridViewActivity activity;
	
	PhotoGridPreviewClickListener(final PhotoGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens when no item is selected, when the grid's adapter is not set yet, or
		// when the selected key list comes back empty.
		if (AppState.getInstance().getSelectedCount() > 0 && activity.adapter != null) {
			ArrayList<String> itemKeys = AppState.getInstance()
					.getSelectedItemKeys();
			if (itemKeys.size() > 0) {
				Intent intent = new Intent(activity, PhotoDetailActivity.class);
				intent.putStringArrayListExtra("imgPath", itemKeys);
				intent.putExtra("PreviewComeOn", true);
				intent.putExtra("imgPosition", 0);
				activity.startActivityForResult(intent, 200);
			}
		}
	}
}
