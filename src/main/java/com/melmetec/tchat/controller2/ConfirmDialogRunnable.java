/*
 * Shows an OK dialog with the given message on the captured activity. The button label comes from
 * GroupManager's string resources, and a MainJumpHandler built from this task and the activity
 * receives the click.
 */
package com.melmetec.tchat.controller2;

import android.app.Activity;

import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * 显示确认对话框的Runnable
 */

class ConfirmDialogRunnable implements Runnable {
	final GroupManager outer;
	private final Activity activity;

	private final String message;

	ConfirmDialogRunnable(GroupManager outer, Activity topActivity, String string) {
		this.outer = outer;
		this.activity = topActivity;
		this.message = string;
	}

	@Override
	public void run() {
		MainJumpHandler handler = new MainJumpHandler(this, activity);
		// 显示弹出框
		PopupDialogManager.getInstance().showOkDialog(activity, message, outer.getString(R.string.ok), handler);
	}
}
