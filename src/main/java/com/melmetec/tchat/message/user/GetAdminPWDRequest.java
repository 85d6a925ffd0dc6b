/*
 * Request message that carries a company id and a result value, together with the current user's
 * UAId and login parameters.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

public class GetAdminPWDRequest extends WiMessage {
	
	/**
	 * UAId and lgParam are read from UserSession when the object is built. A request created
	 * before login or a session change keeps the values of that moment unless the setters replace
	 * them.
	 */
	private long UAId = UserSession.getUAId();
	private int cpyId;
	private int result;
	private LoginParam lgParam = UserSession.getLoginParam();

	public GetAdminPWDRequest(int cpyId,int result) {
		super(1064);
		this.cpyId = cpyId;
		this.result = result;
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "GetAdminPWDRequest [UAId=" + UAId + ", cpyId=" + cpyId
				+ ", result=" + result + "]";
	}
	
}
