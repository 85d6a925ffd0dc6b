/*
 * Opens SelectContactWithOrgListActivity from the group list, with the push-left slide animation.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.view.View;

import com.valtetro.yunkang.R;

/**
 * 添加群：打开选择联系人界面.
 */
class GroupListAddClickListener implements View.OnClickListener {

	final GroupListActivity activity;

	GroupListAddClickListener(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SelectContactWithOrgListActivity.class));
		// overridePendingTransition has to come right after startActivity to apply to that
		// transition.
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
