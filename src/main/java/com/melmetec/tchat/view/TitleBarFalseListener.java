/*
 * AllowanceCheck tied to a VNewTitleBar; its isAllowed returns false on every call.
 */
package com.melmetec.tchat.view;

import com.melmetec.tchat.listener.AllowanceCheck;

class TitleBarFalseListener implements AllowanceCheck {

	final VNewTitleBar titleBar;

	TitleBarFalseListener(VNewTitleBar paramTitleBar) {
		super();
		this.titleBar = paramTitleBar;
	}

	public boolean isAllowed() {
		return false;
	}
}
