/*
 * Receives the leave-group confirmation result: only message code 101 calls leaveGroup on
 * GroupInfoActivity, and every other code is ignored.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

/**
 * 退出群的确认框：101 退出.
 */
class GroupInfoClearHandler extends Handler {

	final GroupInfoActivity activity;

	GroupInfoClearHandler(GroupInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 101) {
			activity.leaveGroup();
		}
	}
}
