/*
 * Touch listener that closes the soft keyboard on ACTION_DOWN and consumes that event; every other
 * action is passed on by returning false.
 */
package com.melmetec.tchats;

import android.view.MotionEvent;
import android.view.View;

class LoginTouchCloseListener implements View.OnTouchListener {
	final WiLoginActivity owner;
	LoginTouchCloseListener(WiLoginActivity owner) {
		this.owner=owner;
	}
	
	@Override
    public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()  == MotionEvent.ACTION_DOWN){
			owner.closeInputMethod(owner);
			return true;
		}else {
			return false;
		}
	}
}
