package com.melmetec.tchats;

import android.view.View;

class ContactGestuCloseListener implements View.OnClickListener{
	
	final ContactGestuAddContactActivity activity ;
	
	ContactGestuCloseListener(ContactGestuAddContactActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onClick(View v) {
		// Closes just this activity.
		activity.finish();
	}
}
