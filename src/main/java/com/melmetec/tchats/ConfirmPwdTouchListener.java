/*
 * Opens the input method for the touched view on every touch event, including moves and lifts.
 */
package com.melmetec.tchats;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸时弹出输入法.
 * 
 */
class ConfirmPwdTouchListener implements View.OnTouchListener {
	final ActivateAccountActivity activity;
	
	ConfirmPwdTouchListener(final ActivateAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.openInputMethod(v);
		// Returning false lets the view still handle the touch after the input method is opened.
		return false;
	}
}
