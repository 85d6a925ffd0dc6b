/*
 * One-second repeating timer on the message detail screen. Each message with code 16777489 calls
 * dispatchBufferFlush and then posts the same code again one second later.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

/**
 * 阅后即焚倒计时器Handler对象
 */
class FireReadTimerHandler extends Handler{
	final MessageDetailActivity activity;
	FireReadTimerHandler(MessageDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		// The loop runs only while the activity has a message list. When the list is null nothing
		// is re-posted, so the timer stops.
		if(null!=this.activity.messages){
			super.handleMessage(msg);
			switch (msg.what) {
			case 16777489:
				int status = msg.arg1;
				// arg1 of 1 passes true. Every re-posted message carries arg1 0, so only the
				// message that starts the loop can pass true.
				MessageDetailActivity.dispatchBufferFlush(this.activity, 1==status);
				//循环计时器
				this.sendMessageDelayed(this.obtainMessage(16777489, 0, 0), 1000);
				break;
			}
		}
	}
}
