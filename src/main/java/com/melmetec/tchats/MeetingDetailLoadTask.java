/*
 * Loads meeting data for the detail screen off the main thread. Invite results and members are
 * read from the group database by group id, and group info by group id and meeting day. The screen
 * is then rebuilt on the main thread.
 */
package com.melmetec.tchats;

import android.os.AsyncTask;

import com.melmetec.tchat.database.WiDbHelperMgr;

class MeetingDetailLoadTask extends AsyncTask<Void, Void, Void>{
	final MeetingDetailActivity activity;
	MeetingDetailLoadTask(MeetingDetailActivity mActivity){
		this.activity = mActivity;
	}
	@Override
	protected Void doInBackground(Void... params) {
		loadMeetingData(params);
		return null;
	}
	protected Void loadMeetingData(Void... params) {
		activity.queryResult = WiDbHelperMgr.getInstance().getGroupDao().getGroupResult(this.activity.groupId);
		activity.members = WiDbHelperMgr.getInstance().getGroupDao().getGroupUsers(this.activity.groupId);
		activity.groupInfo = WiDbHelperMgr.getInstance().getGroupDao().queryMeeting(this.activity.groupId,this.activity.meetingDay);
		// updateInviteResults runs on the background thread, before any view update.
		this.activity.updateInviteResults();
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		showMeetingData(result);
	}
	protected void showMeetingData(Void result) {
		this.activity.updateMembersList();
		this.activity.updateView();
		// This check comes after updateMembersList. If no member adapter exists at that point, the
		// user's meeting status is not passed on.
		if (this.activity.memberAdapter != null) {
			this.activity.memberAdapter.setUserMeetingStatus(this.activity.userMeetingStatus);
		}
	}
}
