/*
 * Click listener that toggles MessageDetailActivity between normal and burn-after-reading input.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * 切换普通消息与阅后即焚输入模式.
 */
class ModeSwitchClickListener implements View.OnClickListener {
	final MessageDetailActivity activity;

	ModeSwitchClickListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleFireMode();
	}
}
