/*
 * Position 0 dismisses the city popup if it exists, leaving the area screen open. Other positions
 * do nothing, and it always returns false.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.listener.PositionClickListener;

/**
 * 城市窗口标题栏：返回关闭城市窗口.
 */
class DismissDialogListener implements PositionClickListener {

	final SsModifyAreaInfoActivity activity;

	DismissDialogListener(SsModifyAreaInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onClick(int which) {
		if (which == 0 && activity.cityPopup != null) {
			activity.cityPopup.dismiss();
		}
		return false;
	}
}
