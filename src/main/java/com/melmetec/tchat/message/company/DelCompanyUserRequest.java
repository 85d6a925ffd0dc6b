/*
 * Message asking to remove several users from a company at once, identified by their account ids.
 * It is sent on behalf of the session's current account.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

import java.util.ArrayList;

/**
 * 删除企业内部用户 0x0913
 */
public class DelCompanyUserRequest extends WiMessage {
	private long UAId = UserSession.getCurrentUAId();// 用户实体账号
	private int cpyId;// 企业id
	/**
	 * Null until setDelUAIdList is called. The list is kept by reference and holds boxed Long
	 * values, and duplicates are not filtered here.
	 */
	private ArrayList<Long> delUAIdList; // 要删除的用户UAID list
	private LoginParam lgParam = UserSession.getLoginParam(); // 登录相关参数

	public DelCompanyUserRequest() {
		// 2323 equals 0x0913.
		super(2323);
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

	public ArrayList<Long> getDelUAIdList() {
		return delUAIdList;
	}

	public void setDelUAIdList(ArrayList<Long> delUAIdList) {
		this.delUAIdList = delUAIdList;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "DelCompanyUserRequest [UAId=" + UAId + ", cpyId=" + cpyId
				+ ", delUAIdList=" + delUAIdList + ", lgParam=" + lgParam + "]";
	}

}
