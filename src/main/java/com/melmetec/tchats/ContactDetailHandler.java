/*
 * Carries out a photo-source choice for the contact detail activity: message 0 takes a photo and
 * message 1 picks one.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.view.PopupDialogManager;

class ContactDetailHandler extends Handler{
	
	final ContactDetailActivity activity ;
	
	ContactDetailHandler(ContactDetailActivity activity){
		this.activity = activity ;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.takePhoto();
			break;
		case 1:
			activity.pickPhoto();
			break;
		default:
			break;
		}
		// Runs for every message, including unknown codes, so the shared popup is dismissed
		// whatever was chosen.
		PopupDialogManager.getInstance().closePopup();
	}
}
