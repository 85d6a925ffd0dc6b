/*
 * Handler bound to one group id that sets that id as the fragment's result group on message 101.
 */
package com.melmetec.tchat.fragment;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.view.PopupDialogManager;

class GroupLoadingHandler extends Handler
{

	final ContactGroupFragment fragment;
	private final int groupId;

	GroupLoadingHandler(ContactGroupFragment contactgroupfragment, int groupId) {
		super();
		fragment = contactgroupfragment;
		this.groupId = groupId;
	}

	@Override
	public void handleMessage( Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			fragment.setResultGroup(groupId);
			break;
		}
		// The popup closes for every message, including codes other than 101.
		PopupDialogManager.getInstance().closePopup();
	}

}
