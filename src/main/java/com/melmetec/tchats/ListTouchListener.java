/*
 * Touch listener for the message list that hides the soft keyboard on every touch event. It then
 * hands the event to the activity's onTouch, whose return value decides whether the touch is
 * consumed.
 */
package com.melmetec.tchats;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸消息列表时收起键盘和面板.
 */
class ListTouchListener implements View.OnTouchListener {
	final MessageDetailActivity activity;

	ListTouchListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideSoftInput();
		return activity.onTouch(v, event);
	}
}
