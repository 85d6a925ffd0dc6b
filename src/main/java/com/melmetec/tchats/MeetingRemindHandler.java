/*
 * Passes reminder messages with code 1 to onRemindArrived, boxing arg1 as an Integer and passing
 * arg2 unchanged. Other codes only reach the base Handler.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

class MeetingRemindHandler extends Handler{
	final MeetingRemindActivity activity;
	MeetingRemindHandler(MeetingRemindActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.activity.onRemindArrived(Integer.valueOf(msg.arg1), msg.arg2);
			break;
		}
		super.handleMessage(msg);
	}
}
