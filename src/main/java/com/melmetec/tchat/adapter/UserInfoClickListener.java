package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.group.QueryGroupResult;

/**
 * On tap, calls the adapter's access$500 and then passes this member to remindMembers with false.
 */
class UserInfoClickListener implements android.view.View.OnClickListener {
	
	private final QueryGroupResult.UserInfor userInfo;
	
	final BaseMemberAdapter adapter;
	
	UserInfoClickListener(BaseMemberAdapter this$0, QueryGroupResult.UserInfor userinfor) {
		super();
		adapter = this$0;
		userInfo = userinfor;
	}

	@Override
	public void onClick(View v) {
		BaseMemberAdapter.access$500(adapter);
		adapter.remindMembers(userInfo, false);
	}

	
}
