/*
 * Handles clicks on the personal-info title bar: position 0 finishes the edit screen, and position
 * 1 shows a loading dialog and then reloads the user info; any other position does nothing.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.listener.PositionClickListener;

/**
 * 个人资料标题栏：0 返回，1 刷新资料.
 */
class EditDialogClickListener implements PositionClickListener {

	final SsBaseContactDetailEditActivity activity;

	EditDialogClickListener(SsBaseContactDetailEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onClick(int which) {
		if (which == 0) {
			activity.finish();
		} else if (which == 1) {
			activity.showCanceableLoadingDlg("正在加载详细信息...");
			activity.loadUserInfo();
		}
		return false;
	}
}
