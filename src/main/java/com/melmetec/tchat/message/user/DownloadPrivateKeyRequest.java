/*
 * Outgoing request for private keys, constructed with code 1032 passed to WiMessage. It carries
 * the caller's key id list plus the session user id and login parameters read at creation.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

import java.util.ArrayList;

/**
 * 
 * @ClassName: DownloadPrivateKeyRequest 
 * @Description: 客户端向服务器请求下载私钥
 *
 */
public class DownloadPrivateKeyRequest extends WiMessage {
	private long UAId = UserSession.getUAId();
	/**
	 * The constructor keeps the caller's list reference rather than a copy, so later changes to
	 * that list show up in this request.
	 */
	private ArrayList<Integer> keyIdList;
	private LoginParam lgParam = UserSession.getLoginParam();

	/**
	 * A null list is accepted and stored as is.
	 */
	public DownloadPrivateKeyRequest(ArrayList<Integer> keyIdList) {
		super(1032);
		this.keyIdList = keyIdList;
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uaId) {
		UAId = uaId;
	}

	public ArrayList<Integer> getKeyIdList() {
		return keyIdList;
	}

	public void setKeyIdList(ArrayList<Integer> keyIdList) {
		this.keyIdList = keyIdList;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "DownloadPrivateKeyRequest [UAId=" + UAId + ", keyIdList="
				+ keyIdList + ", lgParam=" + lgParam + "]";
	}

}
