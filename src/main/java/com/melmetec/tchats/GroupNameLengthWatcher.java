/*
 * Watches the group-name field and shows a toast whenever its length reaches 10 characters; only
 * afterTextChanged does anything.
 */
package com.melmetec.tchats;

import android.text.Editable;
import android.text.TextWatcher;

import com.valtetro.yunkang.R;

/**
 * 群名达到 10 个字时提示.
 */
class GroupNameLengthWatcher implements TextWatcher {

	/**
	 * This is a warning threshold only, and nothing here trims the input.
	 */
	private static final int MAX_LENGTH = 10;

	final GroupNameSettingActivity activity;

	GroupNameLengthWatcher(GroupNameSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The check runs after every edit, so it warns again each time while the length is at or
		// above 10, for example when typing from 10 to 11 or deleting from 12 to 11.
		if (s.length() >= MAX_LENGTH) {
			activity.toast(activity.getString(R.string.group_name_max_length));
		}
	}
}
