/*
 * Receives the result of the confirmation for sending a red envelope to a group. The popup is
 * closed for every code, and only 101 finishes GroupListActivity with the chosen groupId.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.view.PopupDialogManager;

/**
 * 发红包给该群的确认框：101 返回选中的群.
 */
class GroupListDeleteHandler extends Handler {

	final GroupListActivity activity;
	private final int groupId;

	GroupListDeleteHandler(GroupListActivity activity, int groupId) {
		this.activity = activity;
		this.groupId = groupId;
	}

	@Override
	public void handleMessage(Message msg) {
		// Closing first means a declined choice also dismisses the popup.
		PopupDialogManager.getInstance().closePopup();
		if (msg.what == 101) {
			activity.finishWithGroupId(groupId);
		}
	}
}
