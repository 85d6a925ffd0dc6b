/*
 * Outgoing request for one user's information within a company, constructed with code 1043 passed
 * to WiMessage. The caller gives the company id and dlUAId, which is kept separate from UAId. The
 * constructor reads the requester's own id and login parameters from UserSession.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 
 * @ClassName: DownloadUserInfoRequest 
 * @Description: 客户端向服务器请求个人信息
 *
 */
public class DownloadUserInfoRequest extends WiMessage {
	private long UAId;
	private int cpyId;
	private long dlUAId;
	private LoginParam lgParam;

	public DownloadUserInfoRequest(int cpyId, long dlUAId) {
		super(1043);
		this.cpyId = cpyId;
		this.dlUAId = dlUAId;
		// Filled here in the constructor, after super(1043), rather than by a field initializer;
		// both read the session once at creation.
		this.UAId = UserSession.getUAId();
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

	public long getDlUAId() {
		return dlUAId;
	}

	public void setDlUAId(long dlUAId) {
		this.dlUAId = dlUAId;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "DownloadUserInfoRequest [UAId=" + UAId + ", cpyId=" + cpyId
				+ ", dlUAId=" + dlUAId + ", lgParam=" + lgParam + "]";
	}

}
