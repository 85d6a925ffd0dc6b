/*
 * Posted by CompanyManager.showNoJoinCompany when no company remains; it shows the countdown exit
 * dialog on the top activity and logs the user out.
 */
package com.melmetec.tchat.controller2;

import android.app.Activity;
import android.content.Context;

import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.UserManager;

/**
 * 所有公司被删除 辅助Runnable
 */

class LogoutRunnable implements Runnable {
	final CompanyManager manager;
	
	LogoutRunnable(CompanyManager outer) {
		this.manager = outer;
	}
	
	@Override
	public void run() {
		Activity topActivity = ActivityStack.getInstance().getTopActivity();
		// With no activity on top, neither the dialog nor the logout happens.
		if (null != topActivity) {
			PopupDialogManager.getInstance()
			.showCountdownExitDialog((Context) topActivity, "退出");
			
			UserManager.getInstance().logout();
		}
	}
}
