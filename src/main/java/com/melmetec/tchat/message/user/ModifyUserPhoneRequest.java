/*
 * Request to change the user's phone number, built with the new phone, the password and a
 * verification code. The constructor also captures UAId, login parameters and IMEI from
 * UserSession at that moment.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;

/**
 * 修改电话
 *
 */
public class ModifyUserPhoneRequest extends WiMessage {

	private long UAId;
	private String uPhone;
	private String uPwd;
	private String verifyCode;
	private String IMEI;
	private LoginParam lgParam;

	/**
	 * Arguments are stored as given, with no null or format check.
	 */
	public ModifyUserPhoneRequest(String uPhone, String uPwd,
			String verifyCode) {
		super(1049);
		this.uPhone = uPhone;
		this.uPwd = uPwd;
		this.verifyCode = verifyCode;
		// Session values are taken inside the constructor after the arguments, so they reflect the
		// session as it is when the request is created.
		this.UAId = UserSession.getUAId();
		this.lgParam = UserSession.getLoginParam();
		this.IMEI = UserSession.getIMEI(App.appContext);
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public String getuPhone() {
		return uPhone;
	}

	public void setuPhone(String uPhone) {
		this.uPhone = uPhone;
	}

	public String getuPwd() {
		return uPwd;
	}

	public void setuPwd(String uPwd) {
		this.uPwd = uPwd;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		// uPwd is left out of this text, so a printed request shows no password.
		return "ModifyUserPhoneRequest [UAId=" + UAId + ", uPhone=" + uPhone
				+ ", verifyCode=" + verifyCode + ", IMEI="
				+ IMEI + ", lgParam=" + lgParam + "]";
	}

}
