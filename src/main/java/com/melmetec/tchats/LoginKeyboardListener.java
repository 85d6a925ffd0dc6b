/*
 * Soft-keyboard listener for the login layout. When the keyboard appears it posts a
 * LoginScrollRunnable to scroll down and focus the password field; hiding only logs.
 */
package com.melmetec.tchats;

import android.os.Handler;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.view.KeyBoardListenerRelativeLayout;

class LoginKeyboardListener implements KeyBoardListenerRelativeLayout.OnSoftKeyboardListener {
	final WiLoginActivity owner;
	LoginKeyboardListener(WiLoginActivity owner) {
		this.owner=owner;
	}
	@Override
	public void onKeyboardShown() {
		Logger.debug("ZhangSan", "软键盘显示 ");
		// Posting defers the scroll until the current event returns to the main loop rather than
		// running it inside the callback.
		new Handler().post(new LoginScrollRunnable(this));
	}
	@Override
	public void onKeyboardHidden() {
		Logger.debug("ZhangSan", "软键盘隐藏 ");
	}
}
