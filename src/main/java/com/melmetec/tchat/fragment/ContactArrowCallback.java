/*
 * Popup close callback for the contact screen that resets the title bar's company arrow to its
 * down icon.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.view.PopupDialogManager.PopupCallback;
import com.valtetro.yunkang.R;

class ContactArrowCallback implements PopupCallback
{

	final ContactFragment fragment;

	ContactArrowCallback(ContactFragment contactfragment) {
		super();
		fragment = contactfragment;
	}

	@Override
	public void onPopupClosed()
	{
		// Nothing happens while the fragment's title bar is null.
		if (fragment.titleBar != null) {
			fragment.titleBar
					.setCompanyArrowIcon(R.drawable.c_arrow_down);
		}
	}
}
