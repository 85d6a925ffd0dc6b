/*
 * Message requesting, for a company administrator, the list of organisation units of the company
 * given to the constructor. The account id and login parameters come from the session.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 管理员的企业组织机构列表下载 0x0906
 */
public class DownloadMgrCpyOrgListRequest extends WiMessage {

	/**
	 * Both initialisers run after super(2310) returns and before cpyId is assigned in the
	 * constructor body.
	 */
	private long UAId = UserSession.getCurrentUAId();// 用户实体账号
	private LoginParam lgParam = UserSession.getLoginParam(); // 登录相关参数

	private int cpyId;// 企业id

	public DownloadMgrCpyOrgListRequest(int cpyId) {
		// 2310 equals 0x0906; the reply, DownloadMgrCpyOrgListResult, uses 0x1906.
		super(2310);
		this.cpyId = cpyId;
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long UAId) {
		this.UAId = UAId;
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "DownloadMgrCpyOrgListRequest [UAId=" + UAId + ", cpyId="
				+ cpyId + ", lgParam=" + lgParam + "]";
	}

}
