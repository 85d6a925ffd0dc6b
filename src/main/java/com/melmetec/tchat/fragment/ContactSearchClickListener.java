/*
 * Click listener that opens ContactSearchActivity from the contact fragment's main activity and
 * applies the push-left transition.
 */
package com.melmetec.tchat.fragment;

import android.view.View;

import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchats.ContactSearchActivity;
import com.valtetro.yunkang.R;

class ContactSearchClickListener implements View.OnClickListener
{

	final ContactFragment fragment;

	ContactSearchClickListener(ContactFragment contactfragment) {
		super();
		fragment = contactfragment;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.open(fragment.mainActivity,
				ContactSearchActivity.class,
				false);
		// The transition is set right after the start call so the slide animation applies to this
		// launch.
		fragment.mainActivity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
