/*
 * Message requesting a company's list of job positions. The company id is required by the only
 * constructor. The operator's account id and login parameters are read from UserSession in the
 * constructor body.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 企业职位列表下载 0x0922
 */
public class DownloadCompanyPostListRequest extends WiMessage {

	private long UAId; // 用户实体账号
	private int cpyId;// 企业id
	private LoginParam lgParam; // 登录相关参数

	public DownloadCompanyPostListRequest(int cpyId) {
		// 2338 equals 0x0922. super must run first, so the session values are assigned after it,
		// which snapshots them just as the field initialisers do in the sibling classes.
		super(2338);
		this.cpyId = cpyId;
		UAId = UserSession.getCurrentUAId();
		lgParam = UserSession.getLoginParam();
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
		return "DownloadCompanyPostListRequest [UAId=" + UAId + ", cpyId="
				+ cpyId + ", lgParam=" + lgParam + "]";
	}
}
