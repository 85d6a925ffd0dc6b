/*
 * Server response with the company list; handling passes the list unchanged to the contact DAO's
 * saveCompanyIds.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.CompanyIDInfor;

import java.util.ArrayList;

/**
 * 
 * @ClassName: DownloadCompanyListResult 
 * @Description: 服务器返回企业列表
 *
 */
public class DownloadCompanyListResult extends WiMessage {
	private ArrayList<CompanyIDInfor> cpyList;

	public DownloadCompanyListResult() {
		super(5127);
	}

	public ArrayList<CompanyIDInfor> getCpyList() {
		return cpyList;
	}

	public void setCpyList(ArrayList<CompanyIDInfor> cpyList) {
		this.cpyList = cpyList;
	}

	@Override
	public String toString() {
		return "DownloadCompanyListResult [cpyList=" + cpyList + "]";
	}

	@Override
	public void handleMessage() {
		// No getRet() check precedes this save, so the list is handed to the DAO whatever return
		// code came with it.
		WiDbHelperMgr.getInstance().getContactDao().saveCompanyIds(cpyList); // 将企业列表数据保存到数据库
	}
}
