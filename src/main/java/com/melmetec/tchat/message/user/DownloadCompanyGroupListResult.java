/*
 * Server response holding a company's group list; it only stores the list and keeps WiMessage's
 * handleMessage.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.GroupInfor;

import java.util.ArrayList;

/**
 * 
 * @ClassName: DownloadCompanyGroupListResult 
 * @Description: 服务器返回企业群列表
 *
 */
public class DownloadCompanyGroupListResult extends WiMessage {
	/**
	 * Stays null until setgList is called, and toString then prints null.
	 */
	private ArrayList<GroupInfor> gList;

	public DownloadCompanyGroupListResult() {
		super(5140);
	}

	public ArrayList<GroupInfor> getgList() {
		return gList;
	}

	public void setgList(ArrayList<GroupInfor> gList) {
		this.gList = gList;
	}

	@Override
	public String toString() {
		return "DownloadCompanyGroupListResult [gList=" + gList + "]";
	}
}
