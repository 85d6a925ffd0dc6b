/*
 * On message 101, asks the shared company message handler to delete the organization at dirIndex;
 * other messages are ignored.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.controller2.CompanyMessageHandler;

class EditContactDirHandler extends Handler{
	
	final EditContactDirActivity activity ;
	
	/**
	 * The index is fixed at construction, so each directory deletion needs its own handler.
	 */
	private final int dirIndex ;
	
	EditContactDirHandler(EditContactDirActivity activity, int dirIndex){
		this.activity = activity ;
		this.dirIndex = dirIndex ;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			CompanyMessageHandler.getInstance().delCompanyOrg(dirIndex);
			break;

		default:
			break;
		}
	}

}
