/*
 * Dialog button handler that does nothing, so cancelling leaves the owner's calendar and text
 * unchanged.
 */
package com.melmetec.tchat.view;

import android.content.DialogInterface;

class DateTimeCancelListener implements DialogInterface.OnClickListener{
	final OaDateTimeView owner;
	DateTimeCancelListener(OaDateTimeView owner){
		this.owner=owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
