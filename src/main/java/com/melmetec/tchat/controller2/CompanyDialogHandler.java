/*
 * Receives the reply from the company invitation dialog: what 100 goes to showNoJoinCompany, what
 * 101 activates the stored choices, and every message then clears the selection states.
 */
package com.melmetec.tchat.controller2;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.config.AppState;

/**
 * 公司对话框消息处理
 */
class CompanyDialogHandler extends Handler {

	final CompanyListDialogTask task;
	
	CompanyDialogHandler(CompanyListDialogTask outer) {
		this.task = outer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			task.manager.showNoJoinCompany();
			break;
		case 101:
			task.manager.activateStoredCompanies();
			break;
		default:
			break;
		}
		// Runs after every case, including unknown codes, so the stored choices never outlive the
		// dialog that collected them.
		AppState.getInstance().clearSelectionStates();
	}

};
