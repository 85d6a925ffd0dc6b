/*
 * Passes every click straight to the chat activity's handleBackPress; the clicked view is ignored.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * 聊天界面返回：依次关闭选择模式、面板，最后关闭界面.
 */
class BackClickListener implements View.OnClickListener {
	final MessageDetailActivity activity;

	BackClickListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleBackPress();
	}
}
