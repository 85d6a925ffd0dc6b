/*
 * Runnable that wraps a keyboard-hide call so it can be posted and run later.
 */
package com.melmetec.tchats;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏键盘
 */
class HideKeyboardRunnable implements Runnable{
	final MessageDetailActivity activity;
	private final InputMethodManager inputManager;
	private final View view; 
	HideKeyboardRunnable(MessageDetailActivity activity,InputMethodManager inputManager,View view){
		this.activity = activity;
		this.inputManager = inputManager;
		this.view = view;
	}
	@Override
	public void run() {
		// The view's window token selects which window's keyboard is hidden. Flags 0 asks for no
		// extra hide options.
		inputManager.hideSoftInputFromWindow(view.getWindowToken(),0);
	}
}
