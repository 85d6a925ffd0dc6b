/*
 * Runs once a group's details are saved for a member-update push. It writes the updated members to
 * the group table, then refreshes the member count and re-queries the group through GroupManager.
 * Last, it broadcasts the result intent with the group id under groupid_key.
 */
package com.melmetec.tchat.controller2;

import android.content.Intent;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.push.ReceiveGroupUserUpdate;

class GroupUserUpdateCallbackImpl implements GroupManager.GroupDetailSavedCallback {
	private final ReceiveGroupUserUpdate update;
	final GroupManager outer;
	private final WiMessage message;
	
	GroupUserUpdateCallbackImpl(GroupManager outer, ReceiveGroupUserUpdate update, WiMessage message) {
		this.outer = outer;
		this.update = update;
		this.message = message;
	}
	
	@Override
	public void onFinished() {
		WiDbHelperMgr.getInstance().getGroupDao().updateGroupUsers(update);
		outer.refreshGroupMemberCount(update.getgId());
		outer.queryGroup(update.getgId());
		Intent result = outer.createResultIntent(message);
		result.putExtra("groupid_key", update.getgId());
		outer.sendLocalBroadcast(result);
	}
}
