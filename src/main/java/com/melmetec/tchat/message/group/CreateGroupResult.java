/*
 * Holds a gId and mstpGId, the same pair CreateGroupRequest.generateGroupInfor takes, under the
 * fixed WiMessage value 5889. The fields start as 0 and null and are filled through the setters.
 */
package com.melmetec.tchat.message.group;

import com.melmetec.tchat.message.WiMessage;

public class CreateGroupResult extends WiMessage
{
	private int gId;
	private String mstpGId;
	
	
	public CreateGroupResult()
	{
		super(5889);
	}


	public int getgId() {
		return gId;
	}


	public void setgId(int gId) {
		this.gId = gId;
	}


	public String getMstpGId() {
		return mstpGId;
	}


	public void setMstpGId(String mstpGId) {
		this.mstpGId = mstpGId;
	}


	@Override
	public String toString() {
		return "CreateGroupResult [gId=" + gId + ", mstpGId=" + mstpGId + "]";
	}
	
	
}
