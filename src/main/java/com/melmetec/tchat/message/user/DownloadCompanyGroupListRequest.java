/*
 * Outgoing request for a company's group list, constructed with code 1044 passed to WiMessage. It
 * carries the session user id, the company id given to the constructor and the session login
 * parameters.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 
 * @ClassName: DownloadCompanyGroupListRequest 
 * @Description: 客户端向服务器请求下载企业级群列表
 *
 */
public class DownloadCompanyGroupListRequest extends WiMessage {
	/**
	 * Field initializers read UserSession once when the object is created, so later session
	 * changes reach this request only through the setters.
	 */
	private long UAId = UserSession.getUAId();
	private int cpyId;
	private LoginParam lgParam = UserSession.getLoginParam();

	public DownloadCompanyGroupListRequest(int cpyId) {
		super(1044);
		this.cpyId = cpyId;
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAID(long uaId) {
		this.UAId = uaId;
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyID(int cpyId) {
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
		return "DownloadCompanyGroupListRequest [UAId=" + UAId + ", cpyId="
				+ cpyId + ", lgParam=" + lgParam + "]";
	}
}
