/*
 * Clears the activity's cityPopup reference once the city window is dismissed.
 */
package com.melmetec.tchats;

import android.widget.PopupWindow;

/**
 * 城市窗口关闭后释放它.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	final SsModifyAreaInfoActivity activity;

	PopupDismissListener(SsModifyAreaInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.cityPopup = null;
	}
}
