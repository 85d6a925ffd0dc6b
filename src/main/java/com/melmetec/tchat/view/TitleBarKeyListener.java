package com.melmetec.tchat.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter key handler for the title bar search field.
 */
class TitleBarKeyListener implements View.OnKeyListener {

	final VTitleBarView titleBar;

	TitleBarKeyListener(VTitleBarView paramTitleBarView) {
		super();
		this.titleBar = paramTitleBarView;
	}

	public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
		// Enter acts on every action except UP, so a single press fires on DOWN
		// only.
		if ((paramInt == KeyEvent.KEYCODE_ENTER)&&(paramKeyEvent.getAction() != KeyEvent.ACTION_UP)) {
  
			if (titleBar.keywordEdit != null) {
				titleBar.keywordEdit.requestFocus();
			}
			
  
			if (titleBar.keyDownListener != null) {
				titleBar.keyDownListener.isAllowed();
			}
  
			// Consuming Enter stops the default handling, such as a newline or focus move, in the
			// field.
			return true;
		}
		return false;
	}
}
