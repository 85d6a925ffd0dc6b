/*
 * Touch listener for the account field that sets loginEnabled to true, so the keyboard scroll task
 * refocuses the phone field. It returns false to leave touch handling intact.
 */
package com.melmetec.tchats;

import android.view.MotionEvent;
import android.view.View;

/**
 * 当点击的控件为账号框时的监听
 * 
 */
class LoginFieldTouchSetListener implements View.OnTouchListener{
	final WiLoginActivity owner;
	LoginFieldTouchSetListener(WiLoginActivity owner) {
		this.owner=owner;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		 owner.loginEnabled = true;
		return false;
	}

}
