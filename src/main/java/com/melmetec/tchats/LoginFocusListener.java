/*
 * Focus listener that shows the phone field's cursor while the watched view has focus and hides it
 * when focus leaves, whichever view it is attached to.
 */
package com.melmetec.tchats;

import android.view.View;

class LoginFocusListener implements View.OnFocusChangeListener{
	final WiLoginActivity owner;
	LoginFocusListener(WiLoginActivity owner) {
		this.owner=owner;
	}
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
            owner.phoneNumberEdit.setCursorVisible(true);
        } else {
            owner.phoneNumberEdit.setCursorVisible(false);
        }
	}

}
