/*
 * Click listener that finishes GroupListActivity, with no result or transition set here.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * 关闭群列表.
 */
class GroupListFinishClickListener implements View.OnClickListener {

	final GroupListActivity activity;

	GroupListFinishClickListener(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
