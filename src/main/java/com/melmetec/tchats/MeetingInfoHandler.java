/*
 * Handler built with a message string. On code 101 it asks the screen's presenter to delete the
 * meeting, passing the activity and that string; other codes do nothing.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

/**
 * 取消会议处理
 */
class MeetingInfoHandler extends Handler{
	final MeetingInfoActivity activity;
	private final String message;
	MeetingInfoHandler(MeetingInfoActivity mActivity,String message){
		this.activity = mActivity;
		this.message = message;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			this.activity.presenter.deleteMeeting(this.activity ,this.message);
			break;
		}
	}
}
