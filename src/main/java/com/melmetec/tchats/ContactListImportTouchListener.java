/*
 * Hides the keyboard on every touch event of the import screen.
 */
package com.melmetec.tchats;

import com.melmetec.tchats.ss.SsKXContactListImportActivity;
import android.view.MotionEvent;
import android.view.View;

/**
 * 点击屏幕 隐藏键盘
 *
 */
class ContactListImportTouchListener implements View.OnTouchListener{
	
	final SsKXContactListImportActivity activity ;
	
	ContactListImportTouchListener(SsKXContactListImportActivity activity){
		this.activity = activity ;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		// Returning false leaves the event unconsumed, so the touched view still scrolls or clicks
		// as usual.
		return false;
	}
}
