/*
 * Sends a refusal (result 2) of a meeting invitation for the detail screen's group id, using the
 * reason picked in the decline dialog. Codes 1 to 4 select the time-conflict, not-in-company,
 * not-participating and other-reasons strings. Any other code sends nothing.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.controller2.GroupManager;
import com.valtetro.yunkang.R;

class ReasonToastHandler extends Handler{
	final MeetingCancelClickListener activeItem;
	ReasonToastHandler(MeetingCancelClickListener activeItem){
		this.activeItem = activeItem;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			GroupManager.getInstance().sendInviteResult(activeItem.activity.groupId, 2, activeItem.activity.getResources().getString(R.string.time_conflict));
			break;
		case 2:
			GroupManager.getInstance().sendInviteResult(activeItem.activity.groupId, 2, activeItem.activity.getResources().getString(R.string.no_in_company));
			break;
		case 3:
			GroupManager.getInstance().sendInviteResult(activeItem.activity.groupId, 2, activeItem.activity.getResources().getString(R.string.no_participate));
			break;
		case 4:
			GroupManager.getInstance().sendInviteResult(activeItem.activity.groupId, 2, activeItem.activity.getResources().getString(R.string.other_reasons));
			break;
		}
	}
}
