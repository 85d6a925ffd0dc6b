/*
 * Click handler for the delete bar; it passes the activity and true to MessageDetailActivity's
 * static dispatchMoreAction.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * 多选模式下的删除栏：删除选中的消息.
 */
class ToolsLayoutClickListener implements View.OnClickListener {
	final MessageDetailActivity activity;

	ToolsLayoutClickListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MessageDetailActivity.dispatchMoreAction(activity, true);
	}
}
