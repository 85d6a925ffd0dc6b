/*
 * Flips AppState's shared select-all flag on each click, the same flag BroadcastPicSendTask reads
 * when sending a single image, then asks PhotoDetailActivity to update its original label for the
 * current image.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.config.AppState;

class ToggleFlagClickListener implements View.OnClickListener {
	final PhotoDetailActivity activity;

	ToggleFlagClickListener(PhotoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!AppState.getInstance().isSelectAll()) {
			AppState.getInstance().setSelectAll(true);
		} else {
			AppState.getInstance().setSelectAll(false);
		}
		// The label is updated after the flip, so it shows the new value.
		activity.updateOriginalLabel(activity.currentImgPath);
	}
}
