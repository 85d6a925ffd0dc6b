/*
 * Message asking to change an existing organisation unit of a company. Unlike the add and delete
 * messages, its constructor takes the company id and the unit data directly. The operator's
 * account id and login parameters are snapshotted from the session.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.message.bean.OrgInfor;
import com.melmetec.tchat.util.UserSession;

/**
 * 企业org修改 0x0917
 */
public class ModifyCompanyOrgRequest extends WiMessage {

	/**
	 * Captured from UserSession when the object is created. orgInfo uses
	 * com.melmetec.tchat.message.bean.OrgInfor, not the class nested in AddCompanyOrgRequest.
	 */
	private long UAId = UserSession.getCurrentUAId();// 用户实体账号
	private int cpyId;// 企业id
	private OrgInfor orgInfo; // 组织机构信息

	/**
	 * Like UAId, read once when the object is built; call setLgParam to refresh it.
	 */
	private LoginParam lgParam = UserSession.getLoginParam(); // 登录相关参数

	/**
	 * Parameters come company id first, then org info; both are stored as given, with no null
	 * check.
	 */
	public ModifyCompanyOrgRequest(int cpyId, OrgInfor orginfo) {
		// 2327 equals 0x0917, between the add (0x0916) and delete (0x0918) codes.
		super(2327);
		this.orgInfo = orginfo;
		this.cpyId = cpyId;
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

	public OrgInfor getOrgInfo() {
		return orgInfo;
	}

	public void setOrgInfo(OrgInfor orgInfo) {
		this.orgInfo = orgInfo;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "ModifyCompanyOrgRequest [UAId=" + UAId + ", cpyId=" + cpyId
				+ ", orgInfo=" + orgInfo + ", lgParam=" + lgParam + "]";
	}

}
