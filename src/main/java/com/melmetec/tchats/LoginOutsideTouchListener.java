/*
 * Touch listener that hides the soft keyboard on each ACTION_DOWN and consumes it by returning
 * true; later events of the same gesture return false.
 */
package com.melmetec.tchats;

import android.view.MotionEvent;
import android.view.View;

class LoginOutsideTouchListener implements View.OnTouchListener{
	final WiLoginActivity owner;
	LoginOutsideTouchListener(WiLoginActivity owner){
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
