/*
 * Handler that ShowDialogTask gives to the OK dialog. On a message whose what is 101, it finishes
 * the top activity, but only when PopupDialogManager's popup window is absent or no longer
 * showing.
 */
package com.melmetec.tchat.controller2;

import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.view.PopupDialogManager;

/**
 * 对话框关闭后，finish 顶部activity
 */
class DialogHandler extends Handler {
	final ShowDialogTask task;
	DialogHandler(ShowDialogTask task) {
		this.task = task;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 101) {
			// 如果顶部的弹框已经消失，则退出activity
			PopupWindow pw = PopupDialogManager.getInstance()
					.getPopupWindow();
			if (pw == null || !pw.isShowing()) {
				ActivityStack.getInstance().finishTopActivity();
			}
		}
	}
}
