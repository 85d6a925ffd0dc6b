/*
 * Receives messages for ModifyMettingActivity and calls submitMeeting only when what is 101; all
 * other codes do nothing.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

class ModifyMeetingHandler extends Handler{
	final ModifyMettingActivity activity;

	ModifyMeetingHandler(ModifyMettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
        switch (msg.what)
        {
        case 101:
        	activity.submitMeeting();
      	  break;
        default:
      	  break;
        }
	}

}
