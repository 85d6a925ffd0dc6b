/*
 * Handler that FloatView creates for itself; handleMessage passes each message to the base Handler
 * and reads its what code.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.os.Message;

class FloatViewHandler extends Handler {

	final FloatView owner;

	FloatViewHandler(FloatView owner) {
		super();
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
	}
}
