/*
 * Handler that turns menu message codes from the contact screen into activity launches started
 * through the fragment.
 */
package com.melmetec.tchat.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melmetec.tchats.ss.SsAddFriendMainActivity;
import com.melmetec.tchats.ss.SsKXContactListImportActivity;

class ContactMenuHandler extends Handler
{

	final ContactFragment fragment;

	ContactMenuHandler( ContactFragment contactfragment) {
		super();
		fragment = contactfragment;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent = null;
		// Code 0 starts SsKXContactListImportActivity and code 1 starts SsAddFriendMainActivity,
		// both with the fragment's mainActivity as context; any other code starts nothing.
		switch (msg.what) {
		case 0:
			intent = new Intent(fragment.mainActivity,
					SsKXContactListImportActivity.class);
			fragment.startActivity(intent);
			break;
		case 1:
			intent = new Intent(fragment.mainActivity,
					SsAddFriendMainActivity.class);
			fragment.startActivity(intent);
			break;
		default:
			break;
		}
	}

}
