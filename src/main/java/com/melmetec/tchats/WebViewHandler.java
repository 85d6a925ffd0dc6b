/*
 * Handler that on message 101 clears affirmPending and affirmBean before calling onBackPressed, so
 * the back handling runs with no affirm pending; other messages are ignored.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

class WebViewHandler extends Handler {
	final WebViewActivity owner;
	WebViewHandler(WebViewActivity owner) {
		this.owner=owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			owner.affirmPending=false ;
			owner.affirmBean=null;
			owner.onBackPressed();
			break;
		}
	}
}
