/*
 * Handler bound to one group conversation id. On message 101 it clears the activity stack down to
 * the main activity and opens the group's message detail screen. The bundle carries the id, the
 * group name read from the local database for the current user, and a group flag, plus a
 * forwarding flag when the fragment is in forward mode.
 */
package com.melmetec.tchat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchats.MessageDetailActivity;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

class GroupConversationHandler extends Handler
{

	private final long conversationId;
	final ContactGroupFragment fragment;

	GroupConversationHandler(	ContactGroupFragment contactgroupfragment, long conversationId) {
		super();
		fragment = contactgroupfragment;
		this.conversationId = conversationId;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any code other than 101 is ignored.
		switch (msg.what) {
		case 101:
			ActivityStack.getInstance().finishAllExceptMain();

			Intent intent = new Intent(fragment.activity,
					MessageDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("conversionId",
					conversationId);
			int userId = UserManager.getInstance().getCurrentUserId();
			WiDbHelperMgr dbMgr = WiDbHelperMgr.getInstance();
			// The long conversation id is narrowed to int for the group name lookup.
			String name = dbMgr.getGroupDao().getGroupName(userId,
					(int) conversationId);
			bundle.putString("conversName", name);
			bundle.putBoolean("isGroup", true);

			if (fragment.forwardMsgToGroup) {
				bundle.putBoolean("forwarding", true);
			}

			// Any pending message is pointed at this conversation before the detail screen starts.
			if (AppState.getInstance().pendingMessage != null) {
				AppState.getInstance().pendingMessage
						.setReceiverID(conversationId);
				AppState.getInstance().pendingMessage
						.setMessageType(1);
			}

			intent.putExtras(bundle);
			fragment.startActivity(intent);
			fragment.activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
}
