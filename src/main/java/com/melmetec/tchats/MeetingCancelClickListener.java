/*
 * Opens the dialog for declining a meeting invitation, anchored to the refuse button. The reason
 * the user picks goes to ReasonToastHandler, which sends the refusal.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.view.PopupDialogManager;

/**
 * 取消会议邀请
 */
class MeetingCancelClickListener implements View.OnClickListener {
	final MeetingDetailActivity activity;
	MeetingCancelClickListener(MeetingDetailActivity mActivity){
		this.activity = mActivity;
	}
	@Override
	public void onClick(View v) {
		PopupDialogManager.getInstance().showCreateMeetingCancelDialog(this.activity, this.activity.refuseButton, new ReasonToastHandler(this));
	}
}
