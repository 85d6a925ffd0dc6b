/*
 * Server response carrying the organization tree in orgInfo.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.OrgListInfo;

/**
 * 
 * @ClassName: DownloadCompanyOrganizationResult
 * @Description: 服务器向客户端返回企业组织树结构数据
 *
 */
public class DownloadCompanyOrganizationResult extends WiMessage {

	private OrgListInfo orgInfo;

	public DownloadCompanyOrganizationResult() {
		super(5129);
	}

	public OrgListInfo getOrgInfo() {
		return orgInfo;
	}

	public void setOrgInfo(OrgListInfo orgInfo) {
		this.orgInfo = orgInfo;
	}

	@Override
	public String toString() {
		return "DownloadCompanyOrganizationResult [orgInfo=" + orgInfo + "]";
	}

	/**
	 * The empty body means handling this message neither stores orgInfo nor runs WiMessage's own
	 * handleMessage.
	 */
	@Override
	public void handleMessage() {
	}
}
