/*
 * Title-bar listener for GroupUnReadActivity: position 0 finishes the screen, and other positions
 * are ignored.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.listener.PositionClickListener;

/**
 * 标题栏返回：关闭已读未读列表.
 */
class GroupUnReadCloseListener implements PositionClickListener {

	final GroupUnReadActivity activity;

	GroupUnReadCloseListener(GroupUnReadActivity activity) {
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
