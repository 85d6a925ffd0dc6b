/*
 * Extends the base reply with a mobile number and a session id; getSessionId reads the
 * all-lowercase sessionid field.
 */
package com.melmetec.tchat.http.ss.response;

/**
 * 更换手机号
 */
public class ChangePhoneResponse extends BaseResponse {

	private String mobile;
	private String sessionid;

	public String getMobile() {
		return mobile;
	}

	public String getSessionId() {
		return sessionid;
	}

}
