/*
 * Click listener that opens the red envelope send/receive screen with sendOrReceiveRed set to
 * true, using a push-left transition.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.view.View;

import com.valtetro.yunkang.R;

class RedEnvelopeQuerySendClickListener implements View.OnClickListener {
	final RedEnvelopeQueryActivity activity;
	
	RedEnvelopeQuerySendClickListener(final RedEnvelopeQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, RedEnvelopeSendReceiveActivity.class);
		intent.putExtra("sendOrReceiveRed", true);
		activity.startActivity(intent);
		// overridePendingTransition has to follow startActivity so that it applies to this
		// transition.
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
