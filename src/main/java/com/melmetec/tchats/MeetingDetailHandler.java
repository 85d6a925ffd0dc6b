/*
 * Handles the choice made in the meeting detail more-menu. Code 0 opens meeting editing, and code
 * 1 asks for confirmation before cancelling. The confirmation is sent to a MeetingCancelHandler
 * that holds this handler; any other code is ignored.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * 修改或取消会议Handler
 */
class MeetingDetailHandler extends Handler{
	final MeetingDetailActivity activity;
	MeetingDetailHandler(MeetingDetailActivity mActivity){
		this.activity = mActivity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.activity.goModifyMeeting();
			break;
		case 1:
			PopupDialogManager.getInstance().showSystemDialog(this.activity, this.activity.moreButton, this.activity.getString(R.string.confirm_cancel_meeting),
					new MeetingCancelHandler(this));
			break;
		}
		
	}
}
