package com.melmetec.tchat.fragment;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.view.PopupDialogManager;

/**
 * Applies the chosen group on what 101; the popup is closed for any message.
 */
class GroupLoadingHandler extends Handler
{

	final ContactGroupFragment fragment;
	private final int position;

	GroupLoadingHandler(ContactGroupFragment contactgroupfragment, int pos) {
		super();
		fragment = contactgroupfragment;
		position = pos;
	}

	@Override
	public void handleMessage( Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			fragment.setResultGroup(position);
			break;
		}
		PopupDialogManager.getInstance().closePopup();
	}

}
