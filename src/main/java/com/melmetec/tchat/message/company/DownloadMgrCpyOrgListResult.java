/*
 * Reply to the administrator's organisation list request, holding only the ids of the units and
 * not their details.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;

import java.util.ArrayList;

/**
 * 管理员的企业组织机构列表下载应答消息 0x1906
 */
public class DownloadMgrCpyOrgListResult extends WiMessage {

	/**
	 * Null until setOrgIdList is called.
	 */
	private ArrayList<Integer> orgIdList; // 组织机构Id列表

	public DownloadMgrCpyOrgListResult() {
		// 6406 is 0x1906.
		super(6406);
	}

	public ArrayList<Integer> getOrgIdList() {
		return orgIdList;
	}

	public void setOrgIdList(ArrayList<Integer> orgIdList) {
		this.orgIdList = orgIdList;
	}

	@Override
	public String toString() {
		return "DownloadMgrCpyOrgListResult [orgIdList=" + orgIdList + "]";
	}
}
