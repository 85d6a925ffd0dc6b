/*
 * Carries a request to add members to the group gId under the fixed WiMessage value 1794. The
 * caller supplies gId and a list of CreateGroupRequest.GCUInfor entries, while UAId and lgParam
 * are copied from UserSession when the object is built. The getters and setters let either part be
 * changed before the message is used.
 */
package com.melmetec.tchat.message.group;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

import java.util.ArrayList;

public class AddGroupMemberRequest extends WiMessage
{
	private int gId;
	private ArrayList<CreateGroupRequest.GCUInfor> gCUList;
	private long UAId;
	private LoginParam lgParam;
	
	public AddGroupMemberRequest(int gId,ArrayList<CreateGroupRequest.GCUInfor> gCUList)
	{
		super(1794);
		this.gId		= gId;
		this.gCUList    = gCUList;
		
		// These are read once at construction, so a later session change is not reflected unless
		// setUAId or setLgParam is called.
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



	public ArrayList<CreateGroupRequest.GCUInfor> getgCUList() {
		return gCUList;
	}



	public void setgCUList(ArrayList<CreateGroupRequest.GCUInfor> gCUList) {
		this.gCUList = gCUList;
	}



	public LoginParam getLgParam() {
		return lgParam;
	}



	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}



	@Override
	public String toString() {
		return "AddGroupMemberRequest [UAId=" + UAId + ", gId=" + gId
				+ ", gCUList=" + gCUList + ", lgParam=" + lgParam + "]";
	}
}
