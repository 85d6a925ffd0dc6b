/*
 * Click listener that opens the red envelope branch screen with type_redenvelope set to 2, where
 * the normal button passes 1. The screen slides in with a push-left transition.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.view.View;

import com.valtetro.yunkang.R;

class RedEnvelopeSendLuckyClickListener implements View.OnClickListener {
	final RedEnvelopeSendActivity activity;
	
	RedEnvelopeSendLuckyClickListener(final RedEnvelopeSendActivity activity) {
		this.activity = activity;
	}

	// 拼手气红包按钮的监听器
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, RedEnvelopeSendBranchActivity.class);
		intent.putExtra("type_redenvelope", 2);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
