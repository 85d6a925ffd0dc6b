/*
 * Click listener that saves the group name through the same onSaveClicked used by the Enter key.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * 保存群名.
 */
class GroupNameSaveClickListener implements View.OnClickListener {

	final GroupNameSettingActivity activity;

	GroupNameSaveClickListener(GroupNameSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onSaveClicked();
	}
}
