/*
 * Shows the company invitation dialog over whichever activity is on top when the task runs. It
 * gives the dialog a CompanyDialogHandler, so the dialog's reply reaches the owning
 * CompanyManager. CompanyManager.showCompanyListDelayed posts it to the main handler 500 ms late.
 */
package com.melmetec.tchat.controller2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.view.PopupDialogManager;

import java.util.ArrayList;

/**
 * 显示公司列表弹框辅助Runnable
 */

class CompanyListDialogTask implements Runnable {
	/**
	 * 要显示的公司列表
	 */
	private final ArrayList companies;

	final CompanyManager manager;

	/**
	 * 显示公司列表弹框辅助Runnable
	 * 
	 * @param coList
	 *            要显示的公司列表
	 */
	CompanyListDialogTask(CompanyManager outer, ArrayList coList) {
		super();
		this.manager = outer;
		this.companies = coList;
	}

	@Override
	public void run() {
		Activity topActivity = ActivityStack.getInstance().getTopActivity();
		// Nothing is shown when there is no top activity or it is finishing; the company list is
		// then dropped.
		if (null != topActivity && !topActivity.isFinishing()) {
			// The first child of the content frame is the activity's own layout root, used as the
			// dialog's anchor.
			View rootView = ((ViewGroup) topActivity.findViewById(android.R.id.content)).getChildAt(0);
			// 显示弹出框
			PopupDialogManager.getInstance().showCompanyInviteDialog(topActivity, rootView,
					new CompanyDialogHandler(this), companies);
		}
	}
}
