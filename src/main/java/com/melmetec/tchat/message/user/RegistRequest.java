/*
 * Registration request holding phone, password, an optional verification code, terminal type and
 * device IMEI. Both constructors set terType to 0 and read the IMEI from UserSession.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;

/**
 * 注册请求
 *
 */
public class RegistRequest extends WiMessage {

	private String userPhone;

	private String userPwd;

	private int terType; // 终端类型

	private String IMEI;

	private String verifyCode;

	/**
	 * The argument order is phone, code, password, which differs from the field order. Since all
	 * three are String, swapping code and password still compiles.
	 */
	public RegistRequest(String userPhone, String verifyCode, String userPwd) {
		super(1027);
		this.userPhone = userPhone;
		this.verifyCode = verifyCode;
		this.userPwd = userPwd;
		terType = 0;
		IMEI = UserSession.getIMEI(App.appContext);
	}

	/**
	 * Leaves verifyCode null; use the three-argument constructor or setVerifyCode when a code must
	 * be sent.
	 */
	public RegistRequest(String userPhone, String userPwd) {
		super(1027);
		this.userPhone = userPhone;
		this.userPwd = userPwd;
		terType = 0;
		IMEI = UserSession.getIMEI(App.appContext);
	}

	public int getTerType() {
		return terType;
	}

	public void setTerType(int terType) {
		this.terType = terType;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	@Override
	public String toString() {
		// userPwd is not part of this text, while verifyCode and IMEI are.
		return "RegistRequest [userPhone=" + userPhone + ", verifyCode="
				+ verifyCode + ", terType=" + terType + ", IMEI=" + IMEI + "]";
	}

}
