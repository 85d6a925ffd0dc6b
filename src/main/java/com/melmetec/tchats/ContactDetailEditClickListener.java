/*
 * Starts the contact edit activity from the contact detail screen, with the detail activity as the
 * caller that receives the result.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.view.View;

/**
 * 修改联系人详情信息
 */
class ContactDetailEditClickListener implements View.OnClickListener{
	
	final ContactDetailActivity activity ;
	
	ContactDetailEditClickListener(ContactDetailActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onClick(View v) {
		// Passes the current contact fields to the edit screen; result returns with
		// REQUEST_EDIT_CONTACT.
		Intent intent = new Intent(activity, ContactDetailEditActivity.class);
		// The extra keys must match what the edit screen reads; contactBase and contactExtension
		// must already be loaded, because their getters are called without a null check.
		intent.putExtra("uaId", activity.contactUaId);
		intent.putExtra("userName", activity.contactBase.getuName());
		intent.putExtra("sex", activity.contactExtension.getSex());
		intent.putExtra("status", activity.contactBase.getIsActive());
		activity.startActivityForResult(intent, ContactDetailActivity.REQUEST_EDIT_CONTACT);
	}
}
