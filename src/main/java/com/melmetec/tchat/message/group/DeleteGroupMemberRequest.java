/*
 * Carries gId and delUAId under the fixed WiMessage value 1795. The caller gives both, while UAId
 * and lgParam are read from UserSession in the constructor.
 */
package com.melmetec.tchat.message.group;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

public class DeleteGroupMemberRequest extends WiMessage
{
	private int gId;
	/**
	 * Typed long to match UAId, whereas AddGroupMgrRequest and DelGroupMgrRequest use int for the
	 * user value they carry.
	 */
	private long delUAId;
	private long UAId;
	private LoginParam lgParam;

	public DeleteGroupMemberRequest(int gId,long delUAId)
	{
		super(1795);
		this.gId		= gId;
		this.delUAId     = delUAId;
		
		// Taken from UserSession here and not refreshed later.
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



	public long getDelUAId() {
		return delUAId;
	}



	public void setDelUAId(long delUAId) {
		this.delUAId = delUAId;
	}



	public LoginParam getLgParam() {
		return lgParam;
	}



	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}



	/**
	 * Prints both UAId and delUAId, so the two user values can be told apart in logs.
	 */
	@Override
	public String toString() {
		return "DeleteGroupMemberRequest [UAId=" + UAId + ", gId=" + gId
				+ ", delUAId=" + delUAId + ", lgParam=" + lgParam + "]";
	}
}
