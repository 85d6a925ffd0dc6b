/*
 * Passes message code 1 to getGroupInfo on the feedback screen, with arg1 as the argument. Other
 * codes go only to the base Handler.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

class MeetingFeedBackHandler extends Handler {
	final MeetingFeedBackActivity activity;
	MeetingFeedBackHandler(MeetingFeedBackActivity mActivity){
		this.activity = mActivity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.activity.getGroupInfo(msg.arg1);
			break;
		}
		super.handleMessage(msg);
	}
}
