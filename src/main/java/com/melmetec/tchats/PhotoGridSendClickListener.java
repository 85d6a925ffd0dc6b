/*
 * Send click listener for the photo grid. It ignores rapid repeat taps and shows a toast when no
 * image is selected. Otherwise it has the activity broadcast the selected images.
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
class PhotoGridSendClickListener implements View.OnClickListener {
	final PhotoGridViewActivity activity;
	
	PhotoGridSendClickListener(final PhotoGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Drops a tap that TimeUtils reports as coming too soon after the previous one.
		if (TimeUtils.isFastDoubleClick()) {
			Logger.debug("huanhuan", "无效的点击PhotoGridViewActivity");
			return;
		}
		if (AppState.getInstance().getSelectedCount() <= 0) {
			PopupDialogManager.getInstance().showToast(activity,
			activity.getResources().getString(R.string.no_select_picture));
		} else {
			activity.broadcastSendImage();
		}
	}
}
