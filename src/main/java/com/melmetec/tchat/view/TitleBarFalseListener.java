package com.melmetec.tchat.view;

import com.melmetec.tchat.listener.AllowanceCheck;

/**
 * Check that always reports not allowed.
 */
class TitleBarFalseListener implements AllowanceCheck {

	final VNewTitleBar this$0;

	TitleBarFalseListener(VNewTitleBar paramTitleBar) {
		super();
		this.this$0 = paramTitleBar;
	}

	public boolean isAllowed() {
		return false;
	}
}
