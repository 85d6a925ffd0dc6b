/*
 * Message asking for a company name, administrator phone and verification code to be checked
 * before a company registration. No session data is attached.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;

/**
 * 企业注册参数检测 0x0901
 */
public class CompanyRegisterArgCheckRequest extends WiMessage {
	/**
	 * These three fields are package-private with no initial value, so each is null until set.
	 * Unlike most sibling messages, this class has no toString override.
	 */
	String cpyName; // 企业名称
	String mgrPhone; // 管理员手机
	String verifyCode; // 验证码

	public CompanyRegisterArgCheckRequest() {
		// 2305 equals 0x0901.
		super(2305);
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
}
