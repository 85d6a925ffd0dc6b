/*
 * Carries a list of SOAInfo entries plus session data: UAId and lgParam from UserSession, and IMEI
 * from UserSession.getIMEI with App.appContext, all captured when the object is built. The
 * constructor passes 1062 to WiMessage and takes only the list, so verifyCode stays null until
 * setVerifyCode is called. Two nested holders sit beside it: SOAInfo pairs an int sRustId with an
 * answer string, and UOAInfo pairs two strings.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;

import java.util.ArrayList;

public class SetSecretRequest extends WiMessage{
	private long  UAId = UserSession.getUAId();
	private String verifyCode;
	private ArrayList<SOAInfo> sQAList;
	/**
	 * getIMEI receives whatever App.appContext holds at the moment this request is constructed.
	 */
	private String IMEI = UserSession.getIMEI(App.appContext);
	private LoginParam lgParam = UserSession.getLoginParam();
	
	public SetSecretRequest(ArrayList<SOAInfo> sQAList){
		super(1062);
		// The list reference is stored as given, so entries the caller adds to it later also
		// appear in this request.
		this.sQAList = sQAList;
	}
	
	public long getUAId() {
		return UAId;
	}
	public void setUAId(long uAId) {
		UAId = uAId;
	}
	public String getVerifyCode() {
		return verifyCode;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
	public ArrayList<SOAInfo> getsQAList() {
		return sQAList;
	}
	public void setsQAList(ArrayList<SOAInfo> sQAList) {
		this.sQAList = sQAList;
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
		return "SetSecretRequest [UAId=" + UAId + ", verifyCode=" + verifyCode
				+ ", sQAList=" + sQAList + ", IMEI=" + IMEI + ", lgParam="
				+ lgParam + "]";
	}



	public static class  SOAInfo{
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
		private int sRustId;
		private String sAnswer;


		@Override
		public String toString() {
			return "SOAInfo [sRustId=" + sRustId + ", sAnswer=" + sAnswer + "]";
		}
	}

	/**
	 * Unlike SOAInfo, its fields have package access and it has no toString, so printing one shows
	 * only the default Object form.
	 */
	public static class UOAInfo{
		String uRust;
		String uAnswer;
		public String getuRust() {
			return uRust;
		}
		public void setuRust(String uRust) {
			this.uRust = uRust;
		}
		public String getuAnswer() {
			return uAnswer;
		}
		public void setuAnswer(String uAnswer) {
			this.uAnswer = uAnswer;
		}
		
		
	}
	
}
