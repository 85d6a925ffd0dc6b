/*
 * Asks for the announcement list of one company for the session's account; the only caller input
 * is cpyId, while the account id and login parameters come from UserSession at construction.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 下载公告请求
 * 
 */
public class DownloadAnnRangeListRequest extends WiMessage {

	private long UAId; // 自己的UAID
	private int cpyId; // 企业ID
	private LoginParam lgParam;

	public DownloadAnnRangeListRequest(int cpyId) {
		super(1045);
		this.cpyId = cpyId;
		// The values are read once, so a request kept across a logout or account switch still
		// names the old account.
		this.UAId = UserSession.getUAId();
		this.lgParam = UserSession.getLoginParam();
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

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "DownloadAnnRangeListRequest [UAId=" + UAId + ", cpyId=" + cpyId + ", lgParam=" + lgParam + "]";
	}

}
