/*
 * Delivers a single tap on the Looper of the thread that created this Handler, casting msg.obj
 * back to the tapped View before calling onItemClick.
 */
package com.melmetec.tchat.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** 调用onItemClick。 */
class DelayHandler extends Handler {

	private final MemberAdapter.MemberItemListener callback;

	DelayHandler(DelayedClickListener master, MemberAdapter.MemberItemListener callback) {
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		callback.onItemClick((View) msg.obj);
	}

}
