/*
 * Click listener that only sets the push-left transition on the group fragment's activity; it
 * starts no activity itself.
 */
package com.melmetec.tchat.fragment;

import android.view.View;

import com.valtetro.yunkang.R;

class GroupTransitionClickListener implements View.OnClickListener
{

	final ContactGroupFragment fragment;

	GroupTransitionClickListener(ContactGroupFragment contactgroupfragment) {
		super();
		fragment = contactgroupfragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
