/*
 * Popup close callback for the friend fragment; onPopupClosed has an empty body, so closing the
 * popup changes nothing.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.view.PopupDialogManager.PopupCallback;

class FriendDialogCallback implements PopupCallback
{

	final ContactFriendFragment fragment;

	FriendDialogCallback(ContactFriendFragment contactfriendfragment) {
		super();
		fragment = contactfriendfragment;
	}

	@Override
	public void onPopupClosed() {
	}
}
