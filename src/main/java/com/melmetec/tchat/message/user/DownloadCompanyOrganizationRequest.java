/*
 * Outgoing request for a company's organization tree, constructed with code 1033 passed to
 * WiMessage. The caller supplies the company id and lOrgVersion. The user id comes from a field
 * initializer and the login parameters come from UserSession inside the constructor, so both are
 * taken at creation time.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 
 * @ClassName: DownloadCompanyOrganizationRequest 
 * @Description: 客户端请求向服务器下载企业组织树结构数据
 *
 */
public class DownloadCompanyOrganizationRequest extends WiMessage {
	private long UAId = UserSession.getUAId();
	private int cpyId;
	/**
	 * Passed through as given; this class neither compares nor changes it.
	 */
	private int lOrgVersion;
	private LoginParam lgParam;

	public DownloadCompanyOrganizationRequest(int cpyId, int lOrgVersion) {
		super(1033);
		this.cpyId = cpyId;
		this.lOrgVersion = lOrgVersion;
		// Assigned in the constructor body rather than by an initializer, but it likewise runs
		// once per object, after super(1033).
		this.lgParam = UserSession.getLoginParam();
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uaId) {
		this.UAId = uaId;
	}

	public int getCpyID() {
		return cpyId;
	}

	public void setCpyID(int cpyId) {
		this.cpyId = cpyId;
	}

	public int getlOrgVersion() {
		return lOrgVersion;
	}

	public void setlOrgVersion(int lOrgVersion) {
		this.lOrgVersion = lOrgVersion;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "DownloadCompanyOrganizationRequest [UAId=" + UAId + ", cpyId="
				+ cpyId + ", lOrgVersion=" + lOrgVersion + ", lgParam="
				+ lgParam + "]";
	}

}
