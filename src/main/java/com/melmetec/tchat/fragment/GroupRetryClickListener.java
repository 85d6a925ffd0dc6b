/*
 * Retry listener that reloads groups only when the empty-list text shows the download-failed
 * string; with any other text the click does nothing.
 */
package com.melmetec.tchat.fragment;

import android.view.View;

import com.valtetro.yunkang.R;

class GroupRetryClickListener implements View.OnClickListener
{

	final ContactGroupFragment fragment;

	GroupRetryClickListener(ContactGroupFragment contactgroupfragment) {
		super();
		fragment = contactgroupfragment;
	}

	@Override
	public void onClick(View arg0) {
		if (fragment.activity.getString(R.string.down_load_group_fail)
				.equals(fragment.noContentText.getText().toString())) {
			fragment.reloadGroups();
		}
	}
}
