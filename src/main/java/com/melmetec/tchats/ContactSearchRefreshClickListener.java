/*
 * Click handler that delegates to the contact search activity's handleBack, whatever view was
 * clicked.
 */
package com.melmetec.tchats;

import android.view.View;

class ContactSearchRefreshClickListener implements View.OnClickListener{
	
	final ContactSearchActivity activity ;
	
	ContactSearchRefreshClickListener(ContactSearchActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onClick(View v) {
		activity.handleBack();
	}
}
