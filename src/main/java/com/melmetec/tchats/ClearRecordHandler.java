/*
 * Acts only on message 101. It deletes the group's stored messages for the current user. When the
 * returned count is zero or more, it broadcasts the group id locally as the conversation to drop
 * and shows a success toast.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.valtetro.yunkang.R;

/**
 * 清空群聊天记录的确认框：101 清空并通知聊天界面.
 */
class ClearRecordHandler extends Handler {

	final GroupInfoActivity activity;

	ClearRecordHandler(GroupInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 101) {
			return;
		}
		// A negative count is treated as failure, and no broadcast or toast follows.
		if (WiDbHelperMgr.getInstance().getChatMessageDao().deleteMessages(activity.userId, activity.groupId, true) >= 0) {
			Intent intent = new Intent("com.melmetec.tchat.deleteconversion.broadCast");
			intent.putExtra("conversionId", activity.groupId);
			LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
			activity.toast(R.string.delsuccess);
		}
	}
}
