/*
 * Click handler that closes the add-friend main screen by finishing its activity, with no
 * transition override.
 */
package com.melmetec.tchats;

import com.melmetec.tchats.ss.SsAddFriendMainActivity;
import android.view.View;

class ContactGestuCloseListener implements View.OnClickListener{
	
	final SsAddFriendMainActivity activity ;
	
	ContactGestuCloseListener(SsAddFriendMainActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
