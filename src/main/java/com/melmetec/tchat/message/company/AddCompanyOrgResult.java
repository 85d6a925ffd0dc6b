/*
 * Carries the id of a newly added organization from the type 6422 reply, which is 0x1916 in the
 * class comment's hex. orgId stays 0 until set.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;

/**
 * 新增组织机构应答消息 0x1916
 */
public class AddCompanyOrgResult extends WiMessage {
	private int orgId;

	public AddCompanyOrgResult() {
		super(6422);
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	@Override
	public String toString() {
		return "AddCompanyOrgResult [orgId=" + orgId + "]";
	}
}
