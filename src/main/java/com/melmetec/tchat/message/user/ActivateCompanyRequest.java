/*
 * Builds the request that tells the server, for each listed company, whether the logged-in device
 * account accepts or refuses activation. The constructor reads the account id and login parameters
 * from UserSession once, so a request built before a session change keeps the old values unless
 * the setters overwrite them. Each CpyInfor pairs a company id with ACTIVE (1) or REFUSE (2).
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

import java.util.ArrayList;

/**
 * 激活企业请求
 * 
 */
public class ActivateCompanyRequest extends WiMessage {

	private long UAId;// 设备账户帐号
	private ArrayList<CpyInfor> cpyList;// 企业列表
	private LoginParam lgParam;

	public ActivateCompanyRequest(ArrayList<CpyInfor> cpyList) {
		super(1048);
		this.UAId = UserSession.getUAId();
		// The caller's list is stored as is, not copied, so adding to it after construction
		// changes what this request carries.
		this.cpyList = cpyList;
		this.lgParam = UserSession.getLoginParam();
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public ArrayList<CpyInfor> getCpyList() {
		return cpyList;
	}

	public void setCpyList(ArrayList<CpyInfor> cpyList) {
		this.cpyList = cpyList;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "ActivateCompanyRequest [UAId=" + UAId + ", cpyList=" + cpyList + ", lgParam=" + lgParam + "]";
	}


	public static class CpyInfor {
		public static final int ACTIVE = 1;
		public static final int REFUSE = 2;
		private int cpyId;
		private int optType; // 1 表示同意激活 2 表示拒绝激活

		/**
		 * No range check is made: any int is kept as optType, though only 1 and 2 have named
		 * constants.
		 */
		public CpyInfor(int cpyId, int optType) {
			this.cpyId = cpyId;
			this.optType = optType;
		}

		public int getCpyId() {
			return cpyId;
		}

		public void setCpyId(int cpyId) {
			this.cpyId = cpyId;
		}

		public int getOptType() {
			return optType;
		}

		public void setOptType(int optType) {
			this.optType = optType;
		}

		@Override
		public String toString() {
			return "CpyInfor [cpyId=" + cpyId + ", optType=" + optType + "]";
		}

	}
}
