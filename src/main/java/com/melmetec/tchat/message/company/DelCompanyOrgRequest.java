/*
 * Message asking to delete one organisation unit from a company, identified by its id. The
 * operator's account id and login parameters are captured from the session when the object is
 * built.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 企业org删减 0x0918
 */
public class DelCompanyOrgRequest extends WiMessage {

	private long UAId = UserSession.getCurrentUAId();// 用户实体账号
	private int cpyId;// 企业id
	/**
	 * Defaults to 0 when not set; nothing in this class rejects that value.
	 */
	private int delOrgId; // 要删除的组织机构id

	private LoginParam lgParam = UserSession.getLoginParam(); // 登录相关参数

	public DelCompanyOrgRequest() {
		// 2328 equals 0x0918; the add and modify messages use 0x0916 and 0x0917.
		super(2328);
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

	public int getDelOrgId() {
		return delOrgId;
	}

	public void setDelOrgId(int delOrgId) {
		this.delOrgId = delOrgId;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "DelCompanyOrgRequest [UAId=" + UAId + ", cpyId=" + cpyId
				+ ", delOrgId=" + delOrgId + ", lgParam=" + lgParam + "]";
	}

}
