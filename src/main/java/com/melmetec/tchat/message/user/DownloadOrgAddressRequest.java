/*
 * Outgoing request for all people under one department of a company directory, constructed with
 * code 1041 passed to WiMessage. It carries the caller's company and organization ids plus the
 * session user id and login parameters.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 
 * @ClassName: DownloadOrgAddressRequest 
 * @Description: 客户端请求得到同事通讯录中的某部门下所有人
 *
 */
public class DownloadOrgAddressRequest extends WiMessage {
	private int cpyId;
	/**
	 * Read from UserSession when the field initializer runs, which is before the constructor body
	 * assigns cpyId and orgId.
	 */
	private long UAId = UserSession.getUAId();
	private int orgId;
	private LoginParam lgParam;

	public DownloadOrgAddressRequest(int cpyId, int orgId) {
		super(1041);
		this.cpyId = cpyId;
		this.orgId = orgId;
		this.lgParam = UserSession.getLoginParam();
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uaId) {
		this.UAId = uaId;
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "DownloadContactBookListByOrgIdRequest [UAId=" + UAId
				+ ", cpyId=" + cpyId + ", orgId=" + orgId + ", lgParam="
				+ lgParam + "]";
	}
}
