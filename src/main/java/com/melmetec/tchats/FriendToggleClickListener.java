/*
 * Flips the friend flag of the shown contact for the current user in the contact table, then
 * redraws the contact view.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.database.WiDbHelperMgr;

/**
 * 添加或者取消好友
 */
class FriendToggleClickListener implements View.OnClickListener{
	
	final ContactDetailActivity activity ;
	
	FriendToggleClickListener(ContactDetailActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onClick(View v) {
		// The new value is the negation of contactBase.isFriend(), so contactBase must be loaded,
		// and each click reads the flag again.
		WiDbHelperMgr.getInstance().getContactDao().updateContactFlag(UserManager.getInstance().getCurrentUserId(), activity.contactUaId,!activity.contactBase.isFriend());
		activity.refreshContactView();
	}
}
