/*
 * Handler that submits the meeting when it receives message 101 and ignores every other message.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

class CreateMeetingHandler extends Handler{
	
	final CreateMettingActivity activity ;
	
	CreateMeetingHandler(CreateMettingActivity activity){
		this.activity = activity ;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			// submitMeeting runs on the thread of the looper this handler was created on.
			activity.submitMeeting();
			break;
		default:
			break;
		}
	}
}
