package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.group.QueryGroupResult;

/**
 * On tap, closes the adapter's popup and then passes this member to remindMembers with false.
 */
class UserInfoClickListener implements android.view.View.OnClickListener {
	
	private final QueryGroupResult.UserInfor userInfo;
	
	final BaseMemberAdapter adapter;
	
	UserInfoClickListener(BaseMemberAdapter adapter, QueryGroupResult.UserInfor userinfor) {
		super();
		this.adapter = adapter;
		userInfo = userinfor;
	}

	@Override
	public void onClick(View v) {
		adapter.dismissPopup();
		adapter.remindMembers(userInfo, false);
	}

	
}
