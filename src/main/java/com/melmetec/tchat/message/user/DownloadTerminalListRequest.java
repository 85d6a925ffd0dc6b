/*
 * Outgoing request for the session user's device list, constructed with code 1065 passed to
 * WiMessage. It carries only the user id and login parameters read from UserSession at creation.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 
 * @ClassName: DownloadTerminalListRequest 
 * @Description: 客户端向服务器请求下载所有在线设备列表
 *
 */
public class DownloadTerminalListRequest extends WiMessage {
	/**
	 * Overwritten only by setUAId; nothing here reads the session again afterwards.
	 */
	private long UAId = UserSession.getUAId();
	private LoginParam lgParam = UserSession.getLoginParam();

	public DownloadTerminalListRequest() {
		super(1065);
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uaId) {
		UAId = uaId;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "DownloadTerminalListRequest [UAId=" + UAId + ", lgParam="
				+ lgParam + "]";
	}

}
