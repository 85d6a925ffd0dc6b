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
		// 1 opens send mode and 2 opens receive mode; any other value starts the screen without
		// the extra.
		switch (msg.what) {
		case 1:
			intent.putExtra("sendOrReceiveRed", true);
			break;
		case 2:
			intent.putExtra("sendOrReceiveRed", false);
			break;
		}
		listener.activity.startActivity(intent);
		listener.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
