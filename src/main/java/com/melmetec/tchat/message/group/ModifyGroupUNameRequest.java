/*
 * Carries gId, mdyUAId and a gUName string under the fixed WiMessage value 1800. The caller
 * supplies those three, and UAId and lgParam are copied from UserSession in the constructor.
 */
package com.melmetec.tchat.message.group;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

public class ModifyGroupUNameRequest extends WiMessage
{
	private int gId;
	/**
	 * Typed int while UAId is long, so passing a long UAId here needs an explicit cast by the
	 * caller.
	 */
	private int mdyUAId;
	private String gUName;
	private long UAId;
	private LoginParam lgParam;
	public ModifyGroupUNameRequest(int gId,int mdyUAId,String gUName)
	{
		super(1800);
		
		
		this.gId		= gId;
		this.mdyUAId    = mdyUAId;
		// Stored as given; a null or empty name is not rejected here.
		this.gUName		= gUName;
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



	public int getMdyUAId() {
		return mdyUAId;
	}



	public void setMdyUAId(int mdyUAId) {
		this.mdyUAId = mdyUAId;
	}



	public String getgUName() {
		return gUName;
	}



	public void setgUName(String gUName) {
		this.gUName = gUName;
	}



	public LoginParam getLgParam() {
		return lgParam;
	}



	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}



	@Override
	public String toString() {
		return "ModifyGroupUNameRequest [UAId=" + UAId + ", gId=" + gId
				+ ", mdyUAId=" + mdyUAId + ", gUName=" + gUName + ", lgParam="
				+ lgParam + "]";
	}
	
}
