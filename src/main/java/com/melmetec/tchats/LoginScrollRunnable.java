/*
 * Task posted by LoginKeyboardListener that scrolls the login view to its bottom and then focuses
 * the password field, regardless of loginEnabled.
 */
package com.melmetec.tchats;

import android.util.Log;
import android.widget.ScrollView;

class LoginScrollRunnable implements Runnable {

	final LoginKeyboardListener owner;
	LoginScrollRunnable(LoginKeyboardListener owner) {
		this.owner=owner;
	}
	@Override
	public void run() {
		Log.i("LiSi", "滑动底部");
	owner.owner.	loginScrollView.fullScroll(ScrollView.FOCUS_DOWN);
	owner.owner.	passwordEdit.requestFocus();
	}
};
