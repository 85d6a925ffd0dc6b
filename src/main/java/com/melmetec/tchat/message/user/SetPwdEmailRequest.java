/*
 * Carries an Email value together with the session's UAId and lgParam, passing 1078 to WiMessage.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

public class SetPwdEmailRequest extends WiMessage{
	/**
	 * Read from UserSession once, when the request is created; setUAId and setLgParam can replace
	 * these captured values before the request is used.
	 */
	private long UAId = UserSession.getUAId();
	private String Email;
	private LoginParam lgParam = UserSession.getLoginParam();
	
	public SetPwdEmailRequest(String Email){
		super(1078);
		this.Email = Email;
	}
	
	public long getUAId() {
		return UAId;
	}
	public void setUAId(long uAId) {
		UAId = uAId;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public LoginParam getLgParam() {
		return lgParam;
	}
	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "SetPwdEmailRequest [UAId=" + UAId + ", Email=" + Email
				+ ", lgParam=" + lgParam + "]";
	}
	
}
