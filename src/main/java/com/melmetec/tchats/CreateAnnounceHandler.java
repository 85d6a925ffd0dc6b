/*
 * Handler that publishes the announcement when it receives message 101 and ignores every other
 * message.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

class CreateAnnounceHandler extends Handler{
	
	final CreateAnnounceActivity activity ;
	
	CreateAnnounceHandler(CreateAnnounceActivity activity){
		this.activity = activity ;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			// publishAnnouncement runs on the thread of the looper this handler was created on.
			activity.publishAnnouncement();
			break;
		default:
			break;
		}
	}
}
