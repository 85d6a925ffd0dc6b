/*
 * Touch listener that sets loginEnabled to false, which makes the keyboard scroll task focus the
 * password field. Returning false lets the view handle the touch normally.
 */
package com.melmetec.tchats;

import android.view.MotionEvent;
import android.view.View;

class LoginFieldTouchClearListener implements View.OnTouchListener{
	final WiLoginActivity owner;
	LoginFieldTouchClearListener(WiLoginActivity owner) {
		this.owner=owner;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		owner.loginEnabled = false;
		return false;
	}

}
