/*
 * Shows a contact's details for an incoming friend request. After the base listeners are wired, it
 * hides the send and remark rows and turns the add button into an accept-request button.
 */
package com.melmetec.tchats;

import android.view.View;

import com.valtetro.yunkang.R;

/**
 * 新的朋友详细资料显示界面
 */
public class SsNewFriendDetailActivity extends SsBaseContactDetailActivity {

	@Override
	protected void setClickListeners() {
		// Runs the base wiring first, so the click listener set below replaces any that the base
		// set on addContactButton.
		super.setClickListeners();
		addContactButton.setVisibility(View.VISIBLE);
		titleBar.setRightHidden();
		sendLayout.setVisibility(View.GONE);
		remarkLayout.setVisibility(View.GONE);
		addContactButton.setText(R.string.cotact_detail_agreeapply);
		addContactButton.setOnClickListener(new FriendRequestClickListener(SsNewFriendDetailActivity.this));
	}
}
