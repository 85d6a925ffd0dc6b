/*
 * Receives the dismiss-group confirmation result: only message code 101 calls dismissGroup on
 * GroupInfoActivity, and every other code is ignored.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

/**
 * 解散群的确认框：101 解散.
 */
class GroupInfoReloadHandler extends Handler {

	final GroupInfoActivity activity;

	GroupInfoReloadHandler(GroupInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 101) {
			activity.dismissGroup();
		}
	}
}
