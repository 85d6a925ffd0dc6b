/*
 * Passes every click to the chat activity's exitSelectMode, whichever view was clicked.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * 退出消息多选模式.
 */
class CancelClickListener implements View.OnClickListener {
	final MessageDetailActivity activity;

	CancelClickListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitSelectMode();
	}
}
