/*
 * Click listener that opens ContactSearchActivity from the friend fragment's main activity, then
 * applies the push-left enter and exit animations.
 */
package com.melmetec.tchat.fragment;

import android.view.View;

import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchats.ContactSearchActivity;
import com.valtetro.yunkang.R;

class FriendSearchClickListener implements View.OnClickListener
{

	final ContactFriendFragment fragment;

	FriendSearchClickListener(ContactFriendFragment contactfriendfragment) {
		super();
		fragment = contactfriendfragment;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.open(fragment.mainActivity,
				ContactSearchActivity.class, false);
		// Called right after the start call so the animation applies to this launch.
		fragment.mainActivity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
