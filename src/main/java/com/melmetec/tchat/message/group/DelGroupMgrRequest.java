/*
 * Mirrors AddGroupMgrRequest, with delMUAId in place of addMUAId and the fixed WiMessage value
 * 1810. gId and delMUAId come from the caller, and UAId and lgParam come from UserSession at
 * construction.
 */
package com.melmetec.tchat.message.group;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

public class DelGroupMgrRequest extends WiMessage
{
	private int gId;
	/**
	 * Typed int, unlike the long delUAId in DeleteGroupMemberRequest.
	 */
	private int delMUAId;
	private long UAId;
	private LoginParam lgParam;
	
	public DelGroupMgrRequest(int gId,int delMUAId)
	{
		super(1810);
		this.gId		= gId;
		this.delMUAId   = delMUAId;
		
		// Captured once; a session change after construction is not seen unless setUAId or
		// setLgParam is called.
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
	public int getDelMUAId() {
		return delMUAId;
	}
	public void setDelMUAId(int delMUAId) {
		this.delMUAId = delMUAId;
	}
	public LoginParam getLgParam() {
		return lgParam;
	}
	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}
	@Override
	public String toString() {
		return "DelGroupMgrRequest [UAId=" + UAId + ", gId=" + gId
				+ ", delMUAId=" + delMUAId + ", lgParam=" + lgParam + "]";
	}
}
