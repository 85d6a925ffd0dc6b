/*
 * Click listener that starts SelectContactWithOrgListActivity from the group fragment's host
 * activity and applies the push-left transition.
 */
package com.melmetec.tchat.fragment;

import android.content.Intent;
import android.view.View;

import com.melmetec.tchats.SelectContactWithOrgListActivity;
import com.valtetro.yunkang.R;

class SelectOrgClickListener implements
		View.OnClickListener {

	final ContactGroupFragment fragment;

	SelectOrgClickListener(ContactGroupFragment contactgroupfragment) {
		super();
		fragment = contactgroupfragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.activity,
				SelectContactWithOrgListActivity.class);
		fragment.activity.startActivity(intent);
		// The transition is set right after the start call so it applies to this launch.
		fragment.activity
				.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
	}
}
