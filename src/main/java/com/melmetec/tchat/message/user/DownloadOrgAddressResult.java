/*
 * Server response with the people under one department.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.ContactBaseInforInOrg;

import java.util.ArrayList;

/**
 * 
 * @ClassName: DownloadOrgAddressResult 
 * @Description: 服务器返回通讯录中的某部门下所有人
 *
 */
public class DownloadOrgAddressResult extends WiMessage {
	/**
	 * Null until setUserList is called.
	 */
	private ArrayList<ContactBaseInforInOrg> userList;

	public DownloadOrgAddressResult() {
		super(5137);
	}

	public ArrayList<ContactBaseInforInOrg> getUserList() {
		return userList;
	}

	public void setUserList(ArrayList<ContactBaseInforInOrg> userList) {
		this.userList = userList;
	}

	@Override
	public String toString() {
		return "DownloadContactBookListByOrgIdResult [userList=" + userList
				+ "]";
	}
	
	/**
	 * Only delegates to the WiMessage version, so behavior matches not overriding it.
	 */
	@Override
	public void handleMessage() {
		super.handleMessage();
	}
}
