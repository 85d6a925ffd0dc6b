/*
 * Message requesting a company's whitelist data for its administrator. The company id is passed to
 * the constructor, and the operator's account id and login parameters are read from the session.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 管理员的企业白名单列表下载
 */
public class DownloadWBListRequest extends WiMessage {

	private long UAId; // 用户实体账号
	private int cpyId;// 企业id
	private LoginParam lgParam; // 登录相关参数

	public DownloadWBListRequest(int cpyId) {
		// 2355 and its reply's 6451 keep the same 4096 gap seen between 0x0911 and 0x1911.
		super(2355);
		this.cpyId = cpyId;
		UAId = UserSession.getCurrentUAId();
		lgParam = UserSession.getLoginParam();
	}

	public long getUAId() {
		return UAId;
	}

	public int getCpyId() {
		return cpyId;
	}


	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setUAId(long uAId) {
		this.UAId = uAId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}
}
