/*
 * Outgoing request for the session user's company list, constructed with code 1031 passed to
 * WiMessage.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 
 * @ClassName: DownloadCompanyListRequest 
 * @Description: 客户端向服务器请求企业列表
 *
 */
public class DownloadCompanyListRequest extends WiMessage {
	/**
	 * Both fields are read from UserSession once at construction; setUAId and setLgParam replace
	 * them afterwards.
	 */
	private long UAId = UserSession.getUAId();
	private LoginParam lgParam = UserSession.getLoginParam();

	public DownloadCompanyListRequest() {
		super(1031);
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uaId) {
		this.UAId = uaId;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "DownloadCompanyListRequest [UAId=" + UAId + ", lgParam="
				+ lgParam + "]";
	}
}
