package com.melmetec.tchats;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击屏幕 隐藏键盘
 *
 */
class ContactListImportTouchListener implements View.OnTouchListener{
	
	final ContactListImportActivity activity ;
	
	ContactListImportTouchListener(ContactListImportActivity activity){
		this.activity = activity ;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the touch still reaches the view, for example to scroll the list.
		activity.hideKeyboard();
		return false;
	}
}
