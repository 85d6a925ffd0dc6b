/*
 * Hides the keyboard when the result list is touched; returning false lets the list keep handling
 * the touch, so it still scrolls.
 */
package com.melmetec.tchats;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拖动List 隐藏键盘
 *
 */
class ContactSearchTouchListener implements View.OnTouchListener{
	
	final ContactSearchActivity activity ;
	
	ContactSearchTouchListener(ContactSearchActivity activity){
		this.activity = activity ;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		return false;
	}
}
