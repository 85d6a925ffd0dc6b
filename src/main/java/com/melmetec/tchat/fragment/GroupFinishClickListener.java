/*
 * Click listener that finishes the group fragment's host activity whenever the bound view is
 * clicked.
 */
package com.melmetec.tchat.fragment;

import android.view.View;

class GroupFinishClickListener implements View.OnClickListener
{

	final ContactGroupFragment fragment;

	GroupFinishClickListener(ContactGroupFragment contactgroupfragment) {
		super();
		fragment = contactgroupfragment;
	}

	@Override
	public void onClick(View arg0) {
		fragment.activity.finish();
	}
}
