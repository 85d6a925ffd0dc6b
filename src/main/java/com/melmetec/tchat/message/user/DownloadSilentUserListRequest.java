/*
 * Outgoing request for a company's silent-user list, constructed with code 1074 passed to
 * WiMessage. It carries the caller's company id plus the session user id and login parameters.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 
 * @ClassName: DownloadSilentUserListRequest 
 * @Description: 客户端向服务器请求静默列表
 *
 */
public class DownloadSilentUserListRequest extends WiMessage {
	/**
	 * Initializers run at construction, so these values reflect the session at that moment.
	 */
	private long UAId = UserSession.getUAId();
	private LoginParam lgParam = UserSession.getLoginParam();
	private int cpyId;

	public DownloadSilentUserListRequest(int cpyId) {
		super(1074);
		this.cpyId = cpyId;
	}
	
	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uaId) {
		UAId = uaId;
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
		return "DownloadSilentUserListRequest [UAId=" + UAId + ", cpyId="
				+ cpyId + ", lgParam=" + lgParam + "]";
	}
}
