/*
 * Keyboard state listener for the login layout. State -2 shows textLayout again. State -3 posts
 * LoginKeyboardScrollRunnable, which scrolls, refocuses the last touched field and hides
 * textLayout. Other states are ignored.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.view.View;

import com.melmetec.tchat.view.KeyboardListenLinearLayout;

/**
 * 对软键盘的监听，达到软键盘弹出后自动将焦点放到上次的文本框中。
 * 
 */
class LoginKeyboardStateListener implements KeyboardListenLinearLayout.OnKeyboardStateListener {
	final WiLoginActivity owner;
	LoginKeyboardStateListener(WiLoginActivity owner) {
		this.owner=owner;
	}
	@Override
	public void onKeyboardStateChanged(int state) {
	    switch (state) {
	        case -2:
	        	owner.textLayout.setVisibility(View.VISIBLE);
	        	break;
	        case -3: 
	            new Handler().post(new LoginKeyboardScrollRunnable(this));
	            break;
	        
	    }
	}
}
