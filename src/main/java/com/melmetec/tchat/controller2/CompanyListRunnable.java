/*
 * Shows the choose-company dialog on an activity and anchor captured when the task was created. A
 * CompanySelectHandler bound to the same list turns the dialog's reply back into a company.
 * CompanyManager.showCompanyListDialog builds it and posts it to the main handler 500 ms later.
 */
package com.melmetec.tchat.controller2;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.melmetec.tchat.view.PopupDialogManager;

import java.util.ArrayList;

/**
 * 显示公司列表弹框辅助Runnable
 */
class CompanyListRunnable implements Runnable {
	/**
	 * 显示弹框需要的rootView
	 */
	private final View anchorView;
	/**
	 * activity
	 */
	private final Activity activity;
	/**
	 * 要显示的公司列表
	 */
	private final ArrayList companies;

	final CompanyManager manager;

	/**
	 * 显示公司列表弹框辅助Runnable
	 * 
	 * @param activity
	 *            activity
	 * @param anchorView
	 *            显示弹框需要的rootView
	 * @param coList
	 *            要显示的公司列表
	 */
	CompanyListRunnable(CompanyManager outer, Activity activity, View anchorView, ArrayList coList) {
		super();
		this.manager = outer;
		this.activity = activity;
		this.anchorView = anchorView;
		this.companies = coList;
	}

	@Override
	public void run() {
		// The handler holds the same list the dialog shows, because it reads the reply's arg1 as
		// an index into that list.
		Handler handler = new CompanySelectHandler(this, companies);
		// 显示弹出框
		PopupDialogManager.getInstance().showChooseCompanyDialog(activity, anchorView, handler, companies);
	}
}
