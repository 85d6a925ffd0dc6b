/*
 * Retry click handler on the gesture unlock screen; it takes the same onGestureReset path as the
 * dialog's OK message.
 */
package com.melmetec.tchats;

import android.view.View;

class GuestureProtectRetryClickListener implements View.OnClickListener {
 	final WiGuestureProtectActivity owner;
	GuestureProtectRetryClickListener(WiGuestureProtectActivity owner) {
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.onGestureReset();
	}
}
