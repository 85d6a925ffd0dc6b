/*
 * Title-bar handler of the area screen: position 0 finishes the activity, other positions do
 * nothing, and it always returns false.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.listener.PositionClickListener;

/**
 * 地区界面标题栏：返回关闭界面.
 */
class AreaInfoDialogListener implements PositionClickListener {

	final SsModifyAreaInfoActivity activity;

	AreaInfoDialogListener(SsModifyAreaInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onClick(int which) {
		if (which == 0) {
			activity.finish();
		}
		return false;
	}
}
