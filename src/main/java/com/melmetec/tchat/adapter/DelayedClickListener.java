/*
 * Tells single taps from double taps with a shared clickable flag. A first tap clears the flag and
 * starts DelayThread. A second tap within 350 ms sets the flag back and goes to onItemLongClick,
 * so the pending thread then sends nothing.
 */
package com.melmetec.tchat.adapter;

import android.os.Handler;
import android.view.View;

/**
 * 区分成员条目的单击和双击。
 */
class DelayedClickListener implements View.OnClickListener {

	/** Member的单击双击处理的时间延迟设置，单位:毫秒。单击时会延迟一段时间，检查是否是双击，如果是双击就忽略单击。*/
	private static final int DELAY_MS = 350;
	private final MemberAdapter.MemberItemListener callback;
	boolean clickable;
	Handler handler;

	DelayedClickListener(MemberAdapter.MemberItemListener callback) {
		this.callback = callback;
		this.clickable = true;
		handler = new DelayHandler(this, callback);
	}

	@Override
	public void onClick(View item) {
		if (clickable) {
			clickable = false;
			new DelayThread(this, item).start();
		} else {
			clickable = true;
			callback.onItemLongClick(item);// 模拟为双击。
		}
	}

}
