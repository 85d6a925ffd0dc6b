/*
 * Runnable posted by BaseMessageController.showErrorDialog. When run, it shows an OK dialog with
 * the error text on the captured activity, labels the button through the controller's getString,
 * and passes in a new DialogHandler.
 */
package com.melmetec.tchat.controller2;

import android.app.Activity;

import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * 显示对话框错误信息的任务
 */
class ShowDialogTask implements Runnable {
	final BaseMessageController controller;
	private final Activity activity;
	private final String message;
	ShowDialogTask(BaseMessageController controller, Activity activity, String message) {
		this.controller = controller;
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		int resId;
		resId = R.string.ok;
		DialogHandler handler = new DialogHandler(this);
		PopupDialogManager.getInstance().showOkDialog(activity, 
				message, controller.getString(resId), handler);
	}
}
