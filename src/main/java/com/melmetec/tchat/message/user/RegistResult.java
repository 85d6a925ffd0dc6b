/*
 * Registration reply. When ret is "0" it wraps itself in a LoginResult and runs that object's
 * handleMessage, so a new account is cached, saved and has its database opened just as after a
 * login.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.http.bean.Token;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;

/**
 * 注册返回结果
 *
 */
public class RegistResult extends WiMessage {

	public RegistResult() {
		super(5123);
	}

	private long UAId;// 用户身份AppId
	private Token token;// Token 信息
	private LoginParam lgParam;// 登录参数结构体

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public Token getToken() {
		return token;
	}

	public void setToken(Token token) {
		this.token = token;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "RegistResult [UAId=" + UAId + ", token=" + token + ", lgParam="
				+ lgParam + "]";
	}

	@Override
	public void handleMessage() {
		Logger.debug("controller_tag", "RegistResult = " + this);
		// Any other ret only logs the debug line above.
		if (getRet().equals("0")) {
			new LoginResult(this).handleMessage();
		}
	}
}
