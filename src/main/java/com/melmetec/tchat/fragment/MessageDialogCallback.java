/*
 * Popup close callback for the message fragment that calls startAddAnimation(false) on the title
 * bar, skipping it while the title bar is null.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.view.PopupDialogManager.PopupCallback;

class MessageDialogCallback implements PopupCallback {

	final SsMessageFragment fragment;

	MessageDialogCallback(SsMessageFragment ssmessagefragment) {
		super();
		fragment = ssmessagefragment;
	}

	@Override
	public void onPopupClosed() {
		if (fragment.titleBar != null) {
			fragment.titleBar.startAddAnimation(false);
		}
	}
}
