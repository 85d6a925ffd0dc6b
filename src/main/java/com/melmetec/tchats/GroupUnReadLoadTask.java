/*
 * Loads the read and unread members of one group message off the main thread, then fills two
 * grids. doInBackground writes the status and both user lists into fields on GroupUnReadActivity.
 * onPostExecute reads those fields on the main thread to build the adapters, size each grid and
 * set which layouts show. The activity's msgId must be set before execute.
 */
package com.melmetec.tchats;

import android.os.AsyncTask;
import android.view.View;

import com.melmetec.tchat.adapter.GroupUnReadAdapter;
import com.melmetec.tchat.database.WiDbHelperMgr;

/**
 * 读取群消息的已读、未读成员，并显示在两个表格中.
 */
class GroupUnReadLoadTask extends AsyncTask<Void, Void, Void> {

	final GroupUnReadActivity activity;

	GroupUnReadLoadTask(GroupUnReadActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.msgStatus = WiDbHelperMgr.getInstance().getGroupMsgStatusDao().getGroupMsgStatus(activity.msgId);
		// With no stored status, both lists keep their previous values.
		if (activity.msgStatus != null) {
			activity.unreadUsers = activity.buildUserInfos(activity.parseUserIds(activity.msgStatus.getUnreadUAIds()));
			activity.readUsers = activity.buildUserInfos(activity.parseUserIds(activity.msgStatus.getHasreadUAIds()));
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (activity.unreadUsers != null) {
			activity.unreadAdapter = new GroupUnReadAdapter(activity, activity.unreadUsers);
			activity.unreadAdapter.setGridView(activity.unreadGrid);
			activity.unreadGrid.setAdapter(activity.unreadAdapter);
			// The height is adjusted after the adapter is set, so it measures the new rows.
			GroupUnReadActivity.adjustGridHeight(activity.unreadGrid);
		}
		// A missing list hides its section instead of showing an empty grid.
		activity.unreadLayout.setVisibility(activity.unreadUsers != null ? View.VISIBLE : View.GONE);
		if (activity.readUsers != null) {
			activity.readAdapter = new GroupUnReadAdapter(activity, activity.readUsers);
			activity.readAdapter.setGridView(activity.readGrid);
			activity.readGrid.setAdapter(activity.readAdapter);
			GroupUnReadActivity.adjustGridHeight(activity.readGrid);
		}
		activity.readLayout.setVisibility(activity.readUsers != null ? View.VISIBLE : View.GONE);
		// The empty layout depends only on readUsers: it shows exactly when the read section is
		// hidden.
		activity.emptyLayout.setVisibility(activity.readUsers != null ? View.GONE : View.VISIBLE);
	}
}
