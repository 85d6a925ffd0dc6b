/*
 * Saves the group name when Enter is pressed in the name field.
 */
package com.melmetec.tchats;

import android.view.KeyEvent;
import android.view.View;

/**
 * 输入群名时按回车即保存.
 */
class GroupNameEnterKeyListener implements View.OnKeyListener {

	final GroupNameSettingActivity activity;

	GroupNameEnterKeyListener(GroupNameSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acting only on key-up calls onSaveClicked once per press. Returning true consumes the
		// event, and every other key passes through.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			activity.onSaveClicked();
			return true;
		}
		return false;
	}
}
