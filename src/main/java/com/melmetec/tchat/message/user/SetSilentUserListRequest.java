/*
 * Carries a cpyId, a target setUAId and a status, together with the sender's UAId and lgParam
 * taken from UserSession at construction; both constructors pass 1073 to WiMessage.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

public class SetSilentUserListRequest extends WiMessage{
	private long UAId=UserSession.getUAId();
	private int cpyId;
	private long setUAId;
	private int status;
	private LoginParam lgParam=UserSession.getLoginParam();

	/**
	 * With this constructor cpyId, setUAId and status stay 0 until their setters run, and a status
	 * of 0 matches neither silent-status constant.
	 */
	public SetSilentUserListRequest(){
		super(1073);
	}
	
	/**
	 * status is stored unchecked; the class offers SilentStatus_NoSilence (1) and
	 * SilentStatus_Silence (2) as its values.
	 */
	public SetSilentUserListRequest(int cpyId,long setUAId,int status){
		super(1073);
		this.cpyId = cpyId;
		this.setUAId = setUAId;
		this.status = status;
	}

	public static int SilentStatus_NoSilence = 1;//免打扰状态：非免打扰

	public static int SilentStatus_Silence = 2;//免打扰状态：免打扰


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

	public long getSetUAId() {
		return setUAId;
	}

	public void setSetUAId(long setUAId) {
		this.setUAId = setUAId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "SetSilentUserListRequest [UAId=" + UAId + ", cpyId=" + cpyId
				+ ", setUAId=" + setUAId + ", status=" + status + ", lgParam="
				+ lgParam + "]";
	}

}
