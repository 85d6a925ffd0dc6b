/*
 * Title-bar listener for GroupInfoActivity: only position 0 acts, by finishing the screen, and
 * other positions are ignored.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.listener.PositionClickListener;

/**
 * 群信息标题栏：返回关闭界面.
 */
class GroupInfoBackListener implements PositionClickListener {

	final GroupInfoActivity activity;

	GroupInfoBackListener(GroupInfoActivity activity) {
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
