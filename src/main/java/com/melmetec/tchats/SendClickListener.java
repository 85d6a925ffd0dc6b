/*
 * Click listener that delegates to the message detail activity's sendTextMessage and does nothing
 * else.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * 发送输入框中的文字消息.
 */
class SendClickListener implements View.OnClickListener {
	final MessageDetailActivity activity;

	SendClickListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendTextMessage();
	}
}
