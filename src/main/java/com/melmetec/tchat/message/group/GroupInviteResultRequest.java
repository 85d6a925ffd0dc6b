/*
 * Holds gId and an int isJoin chosen by the caller, under the fixed WiMessage value 1812. UAId and
 * lgParam come from UserSession at construction.
 */
package com.melmetec.tchat.message.group;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

public class GroupInviteResultRequest extends WiMessage
{
	private int gId;
	/**
	 * An int rather than a boolean; the constructor stores whatever value it is given, with no
	 * range check.
	 */
	private int isJoin;
	private long UAId;
	private LoginParam lgParam;
	public GroupInviteResultRequest(int gId,int isJoin)
	{
		super(1812);
		this.gId		= gId;
		this.isJoin		= isJoin;
		// Captured once; setUAId or setLgParam replace them later.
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


	public int getIsJoin() {
		return isJoin;
	}


	public void setIsJoin(int isJoin) {
		this.isJoin = isJoin;
	}


	public LoginParam getLgParam() {
		return lgParam;
	}


	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}


	@Override
	public String toString() {
		return "GroupInviteResultRequest [UAId=" + UAId + ", gId=" + gId
				+ ", isJoin=" + isJoin + ", lgParam=" + lgParam + "]";
	}
}
