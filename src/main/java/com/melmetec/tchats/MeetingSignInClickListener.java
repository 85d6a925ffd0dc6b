/*
 * Signs the user in to the meeting by sending invite result 1, with an empty text, for the
 * screen's group id.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.controller2.GroupManager;

class MeetingSignInClickListener implements View.OnClickListener{
	final MeetingDetailActivity activity;
	MeetingSignInClickListener(MeetingDetailActivity mActivity){
		this.activity = mActivity;
	}
	@Override
	public void onClick(View v) {
		//签到
		GroupManager.getInstance().sendInviteResult(this.activity.groupId, 1, "");
	};
}
