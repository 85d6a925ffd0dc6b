/*
 * Handles the send button on PhotoDetailActivity. Taps that come too quickly after the last one
 * are dropped. When fromView is 1 the screen always finishes and broadcasts. Any other source
 * needs at least one picture selected in AppState, and otherwise shows a toast.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * 发送.
 * 
 */
class PhotoDetailSendClickListener implements View.OnClickListener {
	final PhotoDetailActivity activity;
	
	PhotoDetailSendClickListener(final PhotoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A repeated tap inside the double-click window is only logged, so the broadcast goes out
		// once.
		if (TimeUtils.isFastDoubleClick()) {
			Logger.debug("huanhuan", "无效的点击PhotoDetail.java");
			return;
		}
		// When fromView is 1, the broadcast goes out even with nothing selected.
		if (activity.fromView == 1) {
			activity.finishAndSendBroadcast();
		} else {
			int selectedCount = AppState.getInstance().getSelectedCount();
			// From other views, sending with no selection only shows a toast and keeps the screen
			// open.
			if (selectedCount <= 0) {
				PopupDialogManager.getInstance().showToast(activity,
				activity.getResources().getString(R.string.no_select_picture));
			} else {
				activity.finishAndSendBroadcast();
			}
		}
	}
}
