/*
 * Holds the fields for an unlock request (uPhone, ulType, verifyCode, sRustId and sAnswer), each
 * set only through its setter, and passes 1063 to WiMessage. Unlike its sibling requests it takes
 * no UAId or lgParam from the session. Only IMEI comes from UserSession, read with App.appContext
 * at construction.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;

public class UnlockUserRequest extends WiMessage{
	private String uPhone;
	private int ulType;
	private String verifyCode;
	private int sRustId;
	private String sAnswer;
	private String IMEI = UserSession.getIMEI(App.appContext);
	
	/**
	 * Leaves every caller-supplied field at its default, null for the strings and 0 for ulType and
	 * sRustId, until the matching setter is called.
	 */
	public UnlockUserRequest(){
		super(1063);
	}
	
	public String getuPhone() {
		return uPhone;
	}

	public void setuPhone(String uPhone) {
		this.uPhone = uPhone;
	}
	
	public int getUlType() {
		return ulType;
	}

	public void setUlType(int ulType) {
		this.ulType = ulType;
	}

	public String getVerifyCode() {
		return verifyCode;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
	public int getsRustId() {
		return sRustId;
	}
	public void setsRustId(int sRustId) {
		this.sRustId = sRustId;
	}
	public String getsAnswer() {
		return sAnswer;
	}
	public void setsAnswer(String sAnswer) {
		this.sAnswer = sAnswer;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	@Override
	public String toString() {
		return "UnlockUserRequest [uPhone=" + uPhone + ", ulType=" + ulType
				+ ", verifyCode=" + verifyCode + ", sRustId=" + sRustId
				+ ", sAnswer=" + sAnswer + ", IMEI=" + IMEI + "]";
	}
	
	
}
