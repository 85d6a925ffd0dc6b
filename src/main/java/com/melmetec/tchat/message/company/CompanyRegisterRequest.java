/*
 * Message that registers a new company with its administrator's phone, verification code and
 * password, plus a terminal type and the device IMEI. The constructor fills in the terminal type
 * and IMEI, so the caller only sets the company and administrator fields.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;

/**
 * 企业注册 0x0902
 */
public class CompanyRegisterRequest extends WiMessage {

	private String cpyName;
	private String mgrPhone;
	private String verifyCode;
	/**
	 * Stored exactly as given; only toString hides it.
	 */
	private String mgrPwd;
	private int terType;
	private String IMEI;

	public CompanyRegisterRequest() {
		// 2306 equals 0x0902.
		super(2306);
		// Fixed at 0 by the constructor; setTerType can change it.
		terType = 0;
		// The IMEI is looked up while the object is being built, so App must already supply its
		// application context at that point.
		IMEI = UserSession.getImei(App.getAppContext());
	}

	public String getCpyName() {
		return cpyName;
	}

	public void setCpyName(String cpyName) {
		this.cpyName = cpyName;
	}

	public String getMgrPhone() {
		return mgrPhone;
	}

	public void setMgrPhone(String mgrPhone) {
		this.mgrPhone = mgrPhone;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getMgrPwd() {
		return mgrPwd;
	}

	public void setMgrPwd(String mgrPwd) {
		this.mgrPwd = mgrPwd;
	}

	public int getTerType() {
		return terType;
	}

	public void setTerType(int terType) {
		this.terType = terType;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	@Override
	public String toString() {
		// the password is masked so it never ends up in logs
		return "CompanyRegisterRequest [cpyName=" + cpyName + ", mgrPhone="
				+ mgrPhone + ", verifyCode=" + verifyCode + ", mgrPwd="
				+ (mgrPwd == null ? null : "***") + ", terType=" + terType + ", IMEI=" + IMEI + "]";
	}
}
