/*
 * Click listener on the unread-count tip that scrolls the list to the first unread message and
 * then hides the tip.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * 点击未读条数提示，跳到第一条未读消息.
 */
class ReadCountClickListener implements View.OnClickListener {
	final MessageDetailActivity activity;

	ReadCountClickListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.adapter != null) {
			// autoScroll is turned off before jumping, and the jump is skipped when there is no
			// adapter.
			activity.autoScroll = false;
			// The target is the item count minus readCount, clamped at 0: 50 items with readCount
			// 10 goes to 40, and readCount 60 goes to 0.
			activity.listView.setSelection(Math.max(0, activity.adapter.getCount() - MessageDetailActivity.readCount));
		}
		activity.hideReadCount();
	}
}
