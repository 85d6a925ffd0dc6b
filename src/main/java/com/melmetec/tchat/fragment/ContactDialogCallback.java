/*
 * Popup close callback for the contact fragment whose onPopupClosed has an empty body, so closing
 * the popup changes nothing.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.view.PopupDialogManager.PopupCallback;

class ContactDialogCallback implements PopupCallback
{

	final ContactFragment fragment;

	ContactDialogCallback(ContactFragment contactfragment) {
		super();
		fragment = contactfragment;
	}

	@Override
	public void onPopupClosed()
	{
	}
}
