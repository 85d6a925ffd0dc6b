/*
 * Asks for the collected files of the session's account in one company. cpyId comes from the
 * caller; the account id and login parameters are read from UserSession in the constructor and
 * stay fixed unless the setters change them.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 下载收藏文件列表请求
 * 
 */
public class DownloadCollectFileListRequest extends WiMessage {

	private long UAId;// 自己的UAID
	private int cpyId;// 企业ID
	private LoginParam lgParam;

	public DownloadCollectFileListRequest(int cpyId) {
		super(1077);
		this.cpyId = cpyId;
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
		return "DownloadCollectFileListRequest [UAId=" + UAId + ", cpyId=" + cpyId + ", lgParam=" + lgParam + "]";
	}

}
