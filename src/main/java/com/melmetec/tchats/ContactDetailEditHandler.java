/*
 * On message 101, asks the shared company message handler to delete the company user whose id the
 * edit activity holds; other messages are ignored.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.controller2.CompanyMessageHandler;

class ContactDetailEditHandler extends Handler{
	
	final ContactDetailEditActivity activity ;
	
	ContactDetailEditHandler(ContactDetailEditActivity activity){
		this.activity = activity ;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			// uaId is read when the message is delivered, not when the handler was created.
			CompanyMessageHandler.getInstance().delCompanyUser(activity.uaId);
			break;

		default:
			break;
		}
	}
}
