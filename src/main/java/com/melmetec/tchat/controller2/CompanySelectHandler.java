/*
 * Turns the choose-company dialog's reply into a selection. The reply's arg1 is an index into the
 * list the dialog showed, and the company at that index is selected through CompanyManager. If
 * MainActivity is on top, it is then told through onCompanySelected.
 */
package com.melmetec.tchat.controller2;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchats.MainActivity;

import java.util.ArrayList;

/**
 * 选择公司处理。
 */
class CompanySelectHandler extends Handler {

	final CompanyListRunnable runnable;
	
	private final ArrayList companies;
	
	CompanySelectHandler(CompanyListRunnable outer, ArrayList companyList) {
		this.runnable = outer;
		this.companies = companyList;
	}

	@Override
	public void handleMessage(Message msg) {
		if (null != msg) {
			int pos = msg.arg1;
			// An index outside 0 to size-1, such as -1, and a null list both end the call with no
			// selection.
			if (pos < 0 || null == companies || pos >= companies.size()) {
				return;
			}

			CompanyManager.getInstance().selectCompany((CompanyIDInfor) companies.get(pos));

			Activity topActivity = ActivityStack.getInstance().getTopActivity();
			if (null != topActivity && topActivity instanceof MainActivity) {
				((MainActivity) topActivity).onCompanySelected();
			}
		}
	}
};
