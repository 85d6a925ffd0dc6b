/*
 * Task posted by LoginKeyboardStateListener. It scrolls the login view to the bottom and focuses
 * the phone field when loginEnabled is true, or the password field otherwise. It then hides
 * textLayout.
 */
package com.melmetec.tchats;

import android.view.View;
import android.widget.ScrollView;

class LoginKeyboardScrollRunnable implements Runnable {
    final LoginKeyboardStateListener owner;
    LoginKeyboardScrollRunnable(LoginKeyboardStateListener owner) {
		this.owner=owner;
	}

	@Override
    public void run() {
        owner.owner.loginScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        if (owner.owner.loginEnabled) {
        	owner.owner.phoneNumberEdit.requestFocus();
		} else {
			owner.owner.passwordEdit.requestFocus();
		}
        owner.owner.textLayout.setVisibility(View.INVISIBLE);
    }
};
