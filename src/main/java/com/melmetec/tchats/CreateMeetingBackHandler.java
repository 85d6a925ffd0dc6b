/*
 * Both handled codes end with finish, but only 1 saves the draft first. Any other code leaves the
 * screen open.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

/** 创建会议返回提示框的处理：1 保存草稿后退出，2 直接退出 */
class CreateMeetingBackHandler extends Handler {

	final CreateMettingActivity activity;

	CreateMeetingBackHandler(CreateMettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.saveDraft();
			activity.finish();
			break;
		case 2:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
