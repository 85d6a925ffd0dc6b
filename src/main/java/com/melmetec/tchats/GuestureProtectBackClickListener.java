/*
 * Back-button click handler on the gesture unlock screen that routes the click to the activity's
 * own onBackPressed behaviour.
 */
package com.melmetec.tchats;

import android.view.View;

class GuestureProtectBackClickListener implements View.OnClickListener {
	final WiGuestureProtectActivity owner;
	GuestureProtectBackClickListener(WiGuestureProtectActivity owner) {
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.onBackPressed();
	}
}
