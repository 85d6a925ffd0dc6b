/*
 * Carries only gId from the caller, under the fixed WiMessage value 1814. UAId and lgParam are
 * filled from UserSession in the constructor, and the setters can replace any of the three.
 */
package com.melmetec.tchat.message.group;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 解散会议
 *
 */
public class DismissGroupRequest extends WiMessage
{
	private int gId;
	private long UAId;
	private LoginParam lgParam;
	public DismissGroupRequest(int gId)
	{
		super(1814);
		
		this.gId	    = gId;
		// Session fields are set after gId, but nothing depends on this order.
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
		return "DismissGroupRequest [UAId=" + UAId + ", gId=" + gId
				+ ", lgParam=" + lgParam + "]";
	}
}
