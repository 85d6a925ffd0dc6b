/*
 * Message object asking to add one or more users to a company in a single call. The operator's
 * account id and login parameters are taken from the session when the object is built.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.CompanyUserInforForAdd;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

import java.util.ArrayList;

/**
 * 新增企业内部用户 0x0911
 */
public class AddCompanyUserRequest extends WiMessage {
	private long UAId = UserSession.getCurrentUAId();// 用户实体账号
	private int cpyId;// 企业id
	/**
	 * Null until setUserList is called. The list is held by reference, so later changes the caller
	 * makes to it show up in this message.
	 */
	private ArrayList<CompanyUserInforForAdd> userList; // 用户列表
	private LoginParam lgParam = UserSession.getLoginParam(); // 登录相关参数

	public AddCompanyUserRequest() {
		// 2321 equals 0x0911; the matching reply, AddCompanyUserResult, uses 0x1911.
		super(2321);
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

	public ArrayList<CompanyUserInforForAdd> getUserList() {
		return userList;
	}

	public void setUserList(ArrayList<CompanyUserInforForAdd> userList) {
		this.userList = userList;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "AddCompanyUserRequest [UAId=" + UAId + ", cpyId=" + cpyId
				+ ", userList=" + userList + ", lgParam=" + lgParam + "]";
	}

}
