/*
 * Opens MessageDetailActivity as a group conversation for groupId when it receives code 101. The
 * title is read from the local group table for the current user. In forward mode, the shared
 * pending message in AppState is first retargeted to this group, so the chat screen finds it
 * ready.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.valtetro.yunkang.R;

/**
 * 101 打开群聊；转发时把待发消息交给该群.
 */
class GroupListOpenChatHandler extends Handler {

	final GroupListActivity activity;
	private final long groupId;

	GroupListOpenChatHandler(GroupListActivity activity, long groupId) {
		this.activity = activity;
		this.groupId = groupId;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every code other than 101 is ignored.
		if (msg.what != 101) {
			return;
		}
		Intent intent = new Intent(activity, MessageDetailActivity.class);
		intent.putExtra("conversionId", groupId);
		intent.putExtra("conversName", WiDbHelperMgr.getInstance().getGroupDao()
				.getGroupName(UserManager.getInstance().getCurrentUserId(), (int) groupId));
		intent.putExtra("isGroup", true);
		if (activity.forwardMode) {
			intent.putExtra("forwarding", true);
			// The retarget happens before startActivity, and a null pending message still opens
			// the chat with the forwarding flag.
			if (AppState.getInstance().pendingMessage != null) {
				AppState.getInstance().pendingMessage.setReceiverID(groupId);
				AppState.getInstance().pendingMessage.setMessageType(1);
			}
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
