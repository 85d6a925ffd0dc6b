/*
 * Finishes GroupNameSettingActivity without saving the typed name.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * 不保存，关闭群名设置.
 */
class GroupNameCancelClickListener implements View.OnClickListener {

	final GroupNameSettingActivity activity;

	GroupNameCancelClickListener(GroupNameSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
