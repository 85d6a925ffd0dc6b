/*
 * Logout request carrying the current user's UAId and login parameters.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 *  注销
 *
 */
public class LoginOutRequest extends WiMessage{

	/**
	 * Both fields are filled from UserSession as the object is created, before the constructor
	 * body runs, so build the request while the session is still active.
	 */
	private long UAId = UserSession.getUAId();
	private LoginParam lgParam = UserSession.getLoginParam();
	
	public LoginOutRequest() {
		super(1030);
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "LoginOutRequest [UAId=" + UAId + ", lgParam=" + lgParam + "]";
	}
}
