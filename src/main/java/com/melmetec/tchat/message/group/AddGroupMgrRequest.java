/*
 * Holds gId and addMUAId under the fixed WiMessage value 1809; the sender's UAId and lgParam come
 * from UserSession at construction.
 */
package com.melmetec.tchat.message.group;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

public class AddGroupMgrRequest extends WiMessage
{
	private int gId;
	private int addMUAId;
	private long UAId;
	private LoginParam lgParam;
	
	public AddGroupMgrRequest(int gId,int addMUAId)
	{
		super(1809);
		this.gId		= gId;
		this.addMUAId   = addMUAId;
		
		// Session values are captured once here; the setters overwrite them afterwards.
		this.UAId 		= UserSession.getUAId();
		this.lgParam 	= UserSession.getLoginParam();
		
	}
	
	
	
	public long getUAId() {
		return UAId;
	}



	public void setUAId(long uAId) {
		UAId = uAId;
	}



	public int getgId() {
		return gId;
	}



	public void setgId(int gId) {
		this.gId = gId;
	}



	public int getAddMUAId() {
		return addMUAId;
	}



	public void setAddMUAId(int addMUAId) {
		this.addMUAId = addMUAId;
	}



	public LoginParam getLgParam() {
		return lgParam;
	}



	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}



	/**
	 * Lists every field, including lgParam, so logging this object prints whatever
	 * LoginParam.toString returns.
	 */
	@Override
	public String toString() {
		return "AddGroupMgrRequest [UAId=" + UAId + ", gId=" + gId
				+ ", addMUAId=" + addMUAId + ", lgParam=" + lgParam + "]";
	}
}
