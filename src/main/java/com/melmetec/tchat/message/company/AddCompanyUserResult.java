/*
 * Reply to the add-user request that splits the outcome into users that were added and users that
 * failed. This lets a partial success be reported.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.AddUserFailedInfor;
import com.melmetec.tchat.message.bean.AddUserSuccessInfor;

import java.util.ArrayList;

/**
 * 新增企业内部用户应答消息 0x1911
 */
public class AddCompanyUserResult extends WiMessage {
	/**
	 * Both lists stay null until they are set, so readers check for null before iterating.
	 */
	private ArrayList<AddUserSuccessInfor> succList; // 新增用户成功列表
	private ArrayList<AddUserFailedInfor> failList; // 新增用户失败列表

	public AddCompanyUserResult() {
		// 6417 is 0x1911, which is 4096 above the 0x0911 request.
		super(6417);
	}

	public ArrayList<AddUserSuccessInfor> getSuccList() {
		return succList;
	}

	public ArrayList<AddUserFailedInfor> getFailList() {
		return failList;
	}

	public void setFailList(ArrayList<AddUserFailedInfor> failList) {
		this.failList = failList;
	}

	public void setSuccList(ArrayList<AddUserSuccessInfor> succList) {
		this.succList = succList;
	}

	@Override
	public String toString() {
		return "AddCompanyUserResult [succList=" + succList + ", failList="
				+ failList + "]";
	}

	@Override
	public void handleMessage() {
		super.handleMessage();
	}

}
