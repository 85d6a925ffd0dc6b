package com.melmetec.tchats;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valtetro.yunkang.R;

class RedEnvelopeSendResultHandler extends Handler {
	final RedEnvelopeSendConfirmClickListener listener;
	
	RedEnvelopeSendResultHandler(final RedEnvelopeSendConfirmClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent = new Intent(listener.activity, RedEnvelopeSendReceiveActivity.class);
		// 1 (the popup's "sent" button) opens the sent history, 2 ("received") the received one;
		// the screen shows received for true.
		switch (msg.what) {
		case 1:
			intent.putExtra("sendOrReceiveRed", false);
			break;
		case 2:
			intent.putExtra("sendOrReceiveRed", true);
			break;
		}
		listener.activity.startActivity(intent);
		listener.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
