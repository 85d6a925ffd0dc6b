/*
 * Click handler that closes the contact detail screen by finishing its activity.
 */
package com.melmetec.tchats;

import android.view.View;

class ContactDetailCloseListener implements View.OnClickListener{
	
	final ContactDetailActivity activity ;
	
	ContactDetailCloseListener(ContactDetailActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
