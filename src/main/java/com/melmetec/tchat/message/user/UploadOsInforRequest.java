/*
 * Carries the session's UAId, OSInfo and lgParam, all taken from UserSession when the object is
 * built, and passes 1046 to WiMessage. Callers supply nothing but may override any field through
 * its setter.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.message.bean.OSInfo;
import com.melmetec.tchat.util.UserSession;

public class UploadOsInforRequest extends WiMessage{
	private long UAId = UserSession.getUAId();
	/**
	 * Unlike its two neighbouring fields, this one comes from UserSession.getInstance() rather
	 * than a static getter; the initializers run in the order written.
	 */
	private OSInfo oSInfo = UserSession.getInstance().getOSInfo();
	private LoginParam lgParam = UserSession.getLoginParam();
	
	public UploadOsInforRequest(){
		super(1046);
	}
	
	public long getUAId() {
		return UAId;
	}
	public void setUAId(long uAId) {
		UAId = uAId;
	}
	public LoginParam getLgParam() {
		return lgParam;
	}
	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}
	public OSInfo getoSInfo() {
		return oSInfo;
	}
	public void setoSInfo(OSInfo oSInfo) {
		this.oSInfo = oSInfo;
	}

	@Override
	public String toString() {
		return "UploadOsInforRequest [UAId=" + UAId + ", lgParam=" + lgParam
				+ ", oSInfo=" + oSInfo + "]";
	}
	
}
