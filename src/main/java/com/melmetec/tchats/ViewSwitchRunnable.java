/*
 * Runnable that shows the send button and hides the more button when visible is true, and does the
 * reverse otherwise.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * 切换按住说话和文本输入框
 */
class ViewSwitchRunnable implements Runnable{
	final MessageDetailActivity activity;
	private final boolean visible;
	ViewSwitchRunnable(MessageDetailActivity activity,boolean visible){
		this.activity = activity;
		this.visible = visible;
	}
	@Override
	public void run() {
		if (visible) {
			this.activity.sendText.setVisibility(View.VISIBLE);
			// INVISIBLE, unlike GONE, keeps the hidden view's space, so the other views in the bar
			// do not shift.
			this.activity.moreLayout.setVisibility(View.INVISIBLE);
		} else {
			this.activity.sendText.setVisibility(View.INVISIBLE);
			this.activity.moreLayout.setVisibility(View.VISIBLE);
		}
	}
}
