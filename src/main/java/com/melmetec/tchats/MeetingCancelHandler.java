/*
 * Receives the result of the cancel-meeting confirmation. Only code 101 dismisses the meeting,
 * reaching the activity through the MeetingDetailHandler that created this handler.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

/**
 * 取消会议
 */
class MeetingCancelHandler extends Handler{
	final MeetingDetailHandler activeItem;
	MeetingCancelHandler(MeetingDetailHandler activeItem){
		this.activeItem = activeItem;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			this.activeItem.activity.dismissMeeting();
			break;
		}
		
	}
}
