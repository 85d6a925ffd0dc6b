/*
 * Asks for a company's function data, sending cpyId and an lFunMD5 string plus the session's
 * account id and login parameters, which the constructor reads from UserSession.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 下载企业普通功能请求
 * 
 */
public class DownloadCompanyFunRequest extends WiMessage {
	private int cpyId; // 企业ID
	private String lFunMD5;
	private long UAId;
	private LoginParam lgParam;

	public DownloadCompanyFunRequest(int cpyId, String lFunMD5) {
		super(1042);
		this.cpyId = cpyId;
		// lFunMD5 is passed through unchanged; this class neither computes nor checks it, so null
		// or an empty string is stored as given.
		this.lFunMD5 = lFunMD5;
		this.UAId = UserSession.getUAId();
		this.lgParam = UserSession.getLoginParam();
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAID(long UAId) {
		this.UAId = UAId;
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyID(int cpyId) {
		this.cpyId = cpyId;
	}

	public String getlFunMD5() {
		return lFunMD5;
	}

	public void setlFunMD5(String lFunMD5) {
		this.lFunMD5 = lFunMD5;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "DownloadCompanyFunRequest [UAId=" + UAId + ", cpyId=" + cpyId + ", lFunMD5=" + lFunMD5 + ", lgParam=" + lgParam + "]";
	}

}
