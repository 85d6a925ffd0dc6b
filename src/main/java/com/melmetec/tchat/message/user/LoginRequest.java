/*
 * Builds the type 1028 login request from a phone, a password and a verify code that may be null,
 * and stamps it with the device IMEI when constructed.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;

/**
 * 登录请求
 *
 */
public class LoginRequest extends WiMessage {

	private String userPhone;

	private String userPwd;

	private int terType; // 终端类型

	private String IMEI;

	private String verifyCode;

	public LoginRequest(String userPhone, String userPwd, String verifyCode) {
		super(1028);
		this.userPhone = userPhone;
		this.userPwd = userPwd;
		this.verifyCode = verifyCode;
		// The IMEI is looked up once here through UserSession with App.appContext. Both
		// constructors pass through this line, since the two-argument one delegates. There is no
		// setter, so the value stays as it was at construction.
		IMEI = UserSession.getIMEI(App.appContext);
	}

	/**
	 * Used when there is no verify code; verifyCode stays null.
	 */
	public LoginRequest(String userPhone, String userPwd) {
		this(userPhone, userPwd, null);
	}

	public String getUserPhone() {
		return userPhone;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public int getTerType() {
		return terType;
	}

	public String getIMEI() {
		return IMEI;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	@Override
	public String toString() {
		// userPwd is left out of this text.
		return "LoginRequest [userPhone=" + userPhone + ", verifyCode=" + verifyCode + ", terType=" + terType
				+ ", IMEI=" + IMEI + "]";
	}
}
