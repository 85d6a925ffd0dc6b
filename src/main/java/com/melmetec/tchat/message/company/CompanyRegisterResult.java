/*
 * Reply to a company registration, carrying the new company id, the administrator's account id, a
 * token and login parameters. On success, handleMessage turns the reply into a LoginResult and
 * runs it. The registration therefore ends by going through the same handling as an ordinary login
 * reply.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.http.bean.Token;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.message.user.LoginResult;

/**
 * 企业注册应答消息
 */
public class CompanyRegisterResult extends WiMessage {

	private int cpyId;// 企业id
	private long UAId;// 用户id
	/**
	 * Only meaningful when the reply's ret is "0".
	 */
	private Token token;// ret=0 时有效
	private LoginParam lgParam; // 登录相关参数

	public CompanyRegisterResult() {
		super(6402);
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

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
		return "CompanyRegisterResult [cpyId=" + cpyId + ", UAId=" + UAId
				+ ", token=" + token + ", lgParam=" + lgParam + "]";
	}

	@Override
	public void handleMessage() {
		LoginResult loginResult;
		// a successful registration is handled as a login
		if (getRet().equals("0")) {
			loginResult = new LoginResult();
			// cpyId is not copied; LoginResult only receives UAId, the login parameters, the token
			// and ret.
			loginResult.setUAId(getUAId());
			loginResult.setLgParam(getLgParam());
			loginResult.setToken(getToken());
			// Set explicitly because the new LoginResult does not take ret from this reply.
			loginResult.setRet("0");
			loginResult.handleMessage();
		}
	}
}
