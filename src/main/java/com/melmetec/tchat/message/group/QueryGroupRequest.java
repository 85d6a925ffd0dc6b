/*
 * Carries gId, the only value the caller supplies, under the fixed WiMessage value 1799. UAId and
 * lgParam are taken from UserSession when the object is built.
 */
package com.melmetec.tchat.message.group;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

public class QueryGroupRequest extends WiMessage
{
	 private int gId;
	 private long UAId;
	 private LoginParam lgParam;
	
	public QueryGroupRequest(int gId)
	{
		super(1799);
		this.gId		= gId;
		// These session reads happen once; later changes need setUAId or setLgParam.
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
	
	public LoginParam getLgParam() {
		return lgParam;
	}
	
	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "QueryGroupRequest [UAId=" + UAId + ", gId=" + gId
				+ ", lgParam=" + lgParam + "]";
	}
	
}
