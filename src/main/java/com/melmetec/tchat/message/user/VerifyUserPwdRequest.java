/*
 * Carries a userPwd string with the session's UAId and lgParam, passing 1079 to WiMessage.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

public class VerifyUserPwdRequest extends WiMessage{
	/**
	 * UAId and lgParam are copied from UserSession during construction, so they reflect the
	 * session as it stands at that moment; setUAId and setLgParam can replace them.
	 */
	private long UAId = UserSession.getUAId();
	private String userPwd;
	private LoginParam lgParam = UserSession.getLoginParam();
	
	public VerifyUserPwdRequest(String userPwd){
		super(1079);
		this.userPwd = userPwd;
	}
	
	public long getUAId() {
		return UAId;
	}
	public void setUAId(long uAId) {
		UAId = uAId;
	}
	public String getUserPwd() {
		return userPwd;
	}
	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
	public LoginParam getLgParam() {
		return lgParam;
	}
	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "VerifyUserPwdRequest [UAId=" + UAId + ", userPwd=" + userPwd
				+ ", lgParam=" + lgParam + "]";
	}
	
}
