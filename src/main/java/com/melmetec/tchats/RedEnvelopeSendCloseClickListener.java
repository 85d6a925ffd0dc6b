/*
 * Close click listener that finishes the send screen and plays a push-right exit animation. The
 * animation call comes after finish so it applies to this exit.
 */
package com.melmetec.tchats;

import android.view.View;

import com.valtetro.yunkang.R;

/**
 * 关闭界面.
 * 
 */
class RedEnvelopeSendCloseClickListener implements View.OnClickListener {
	final RedEnvelopeSendActivity activity;
	
	RedEnvelopeSendCloseClickListener(final RedEnvelopeSendActivity activity) {
		this.activity = activity;
	}

	// 返回按钮的监听器
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
