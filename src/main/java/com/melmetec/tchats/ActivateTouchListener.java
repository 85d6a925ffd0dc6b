/*
 * Hides the soft keyboard when the user presses down on the view this listener is attached to.
 */
package com.melmetec.tchats;

import android.view.MotionEvent;
import android.view.View;

class ActivateTouchListener implements View.OnTouchListener{
	
	final ActivateAccountActivity activity ;
	
	ActivateTouchListener(ActivateAccountActivity activity){
		this.activity = activity ;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			activity.closeInputMethod(activity);
			// Returning true consumes the down event, so the view's own touch handling skips it;
			// other actions return false and pass through.
			return true ;
		}
		return false ;
	}
}
