/*
 * Carries the announcement list returned for a company as AnnRInfor entries; the list is null
 * until set, which differs from an empty list.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.AnnRInfor;

import java.util.ArrayList;

/**
 * 下载公告响应
 * 
 */
public class DownloadAnnRangeListResult extends WiMessage {

	private ArrayList<AnnRInfor> annRList;// 公告列表

	public DownloadAnnRangeListResult() {
		super(5141);
	}

	public ArrayList<AnnRInfor> getAnnRList() {
		return annRList;
	}

	public void setAnnRList(ArrayList<AnnRInfor> annRList) {
		this.annRList = annRList;
	}

	@Override
	public String toString() {
		return "DownloadAnnRangeListResult [annRList=" + annRList + "]";
	}
}
