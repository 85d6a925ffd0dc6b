/*
 * Carries gId, a new gName and an optional CreateGroupRequest.ExtInfor under the fixed WiMessage
 * value 1797, in one of two forms. The three-argument constructor takes UAId from UserSession and
 * leaves opList null. The five-argument constructor takes UAId from the caller's opUAId and adds a
 * list of OpList entries, each an opType with a list of UAIds. Both constructors read lgParam from
 * UserSession.
 */
package com.melmetec.tchat.message.group;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

import java.util.ArrayList;

public class ModifyGroupRequest extends WiMessage
{
	private int gId;
	private String gName;
	private CreateGroupRequest.ExtInfor extInfo;
	private long UAId;
	private LoginParam lgParam;
	/**
	 * Null unless set by the five-argument constructor or by setOpList.
	 */
	private ArrayList<OpList> opList;
	

	
	public ArrayList<OpList> getOpList() {
		return opList;
	}

	public void setOpList(ArrayList<OpList> opList) {
		this.opList = opList;
	}

	public ModifyGroupRequest(int gId,String gName,CreateGroupRequest.ExtInfor extInfo)
	{
		super(1797);
		this.gId		= gId;
		this.gName	    = gName;
		this.extInfo 	= extInfo;
		
		this.UAId 		= UserSession.getUAId();
		this.lgParam 	= UserSession.getLoginParam();
		
	}
	
	public ModifyGroupRequest(int gId,String gName,CreateGroupRequest.ExtInfor extInfo,long opUAId,ArrayList<OpList> opList)
	{
		super(1797);
		this.gId		= gId;
		this.gName	    = gName;
		this.extInfo 	= extInfo;
		
		// Unlike the other constructor, UAId here is whatever opUAId the caller passes, not the
		// session's.
		this.UAId 		= opUAId;
		this.opList     = opList;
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

	public String getgName() {
		return gName;
	}

	public void setgName(String gName) {
		this.gName = gName;
	}

	public CreateGroupRequest.ExtInfor getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(CreateGroupRequest.ExtInfor extInfo) {
		this.extInfo = extInfo;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "ModifyGroupRequest [UAId=" + UAId + ", gId=" + gId
				+ ", gName=" + gName + ", extInfo=" + extInfo + ", lgParam="
				+ lgParam + ", opList=" + opList + "]";
	}
	
	/**
	 * Stores opType and UAIdList as given; no value is checked here.
	 */
	public static class OpList
	{
		/**
		 * Has no access modifier, so code in this package can reach it directly as well as through
		 * the accessors.
		 */
		int opType;
		/*-------------需要操作的用户UAId信息---------*/
		private ArrayList<Long> UAIdList;
		
		public int getOpType() {
			return opType;
		}
		public ArrayList<Long> getUAIdList() {
			return UAIdList;
		}
		public void setOpType(int opType) {
			this.opType = opType;
		}
		public void setUAIdList(ArrayList<Long> uAIdList) {
			UAIdList = uAIdList;
		}
		@Override
		public String toString() {
			return "OpList [opType=" + opType + ", UAIdList=" + UAIdList + "]";
		}
	
	}

}
