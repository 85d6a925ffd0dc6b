/*
 * Request to reset the account password for a phone number, carrying a verification code, a
 * question-and-answer list and the new password. rstType picks the mode from ResetPwType, and the
 * IMEI is read from UserSession at construction.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.PasswordProQA;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;

import java.util.ArrayList;

/**
 * 重置用方开户密码
 *
 */
public class ResetUserPwdRequest extends WiMessage {

	private String uPhone;
	/**
	 * Stays 0, which matches neither ResetPwType value, until setRstType is called.
	 */
	private int rstType;// 1:重置密码，2:密码保护
	private String verifyCode;
	private ArrayList<PasswordProQA> sQAList;
	private String newPwd;
	private String IMEI = UserSession.getIMEI(App.appContext);

	public ResetUserPwdRequest() {
		super(1061);
	}

	public String getuPhone() {
		return uPhone;
	}

	public void setuPhone(String uPhone) {
		this.uPhone = uPhone;
	}

	public int getRstType() {
		return rstType;
	}

	public void setRstType(int rstType) {
		this.rstType = rstType;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public ArrayList<PasswordProQA> getsQAList() {
		return sQAList;
	}

	public void setsQAList(ArrayList<PasswordProQA> sQAList) {
		this.sQAList = sQAList;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	@Override
	public String toString() {
		// newPwd is not part of this text.
		return "ResetUserPwdRequest [uPhone=" + uPhone + ", rstType=" + rstType
				+ ", verifyCode=" + verifyCode + ", sQAList=" + sQAList
				+ ", IMEI=" + IMEI + "]";
	}

	/**
	 * Values 1 and 2 match the meanings in the rstType field comment.
	 */
	public static class ResetPwType {
		public final static int RESET_PASSWORD = 1;
		public final static int PASSWORD_PROTECTED = 2;
	}
}
