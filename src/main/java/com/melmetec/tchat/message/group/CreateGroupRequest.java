/*
 * Describes a group to be created and turns it into a GroupInfor from a groupId and mstpGId
 * supplied by the caller, the same pair that CreateGroupResult carries. The constructor captures
 * UAId and lgParam from UserSession and stores cpyId, gType, gName, the optional ExtInfor and the
 * member list given by the caller. generateGroupInfor copies name, type and ExtInfor fields into a
 * new GroupInfor and counts members from gCUList. The nested GCUInfor groups UAId lists under a
 * cpyId. ExtInfor holds the extra fields and can also turn them into a QueryGroupResult.ExtInfor,
 * a JSON string or a day stamp.
 */
package com.melmetec.tchat.message.group;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.message.bean.RepetiInfo;
import com.melmetec.tchat.message.bean.Summary;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.WiJsonTools;

import java.util.ArrayList;

/**
 * 创建群组信息
 *
 */
public class CreateGroupRequest extends WiMessage
{
	private long UAId;
	private int cpyId;
	private int gType;
	private String gName;
	private ExtInfor extInfo;
	private ArrayList<GCUInfor> gCUList;
	private LoginParam lgParam;
	
	
	/**
	 * extInfo may be null. gCUList is stored by reference, so later edits by the caller change
	 * what generateGroupInfor counts.
	 */
	public CreateGroupRequest(int cpyId,int gType,String gName,ExtInfor extInfo,ArrayList<GCUInfor> gCUList)
	{
		super(1793);
		this.UAId 		= UserSession.getUAId();
		this.lgParam 	= UserSession.getLoginParam();
		
		this.cpyId    = cpyId;
		this.gType    = gType;
		this.gName    = gName;
		this.extInfo  = extInfo;
		this.gCUList  = gCUList;
		
	}
	
	/**
	 * Builds a fresh GroupInfor on each call; nothing in this request is changed.
	 */
	public GroupInfor generateGroupInfor(int groupId,String mstpGId)
	{
		GroupInfor gInfor=new GroupInfor();
		gInfor.setgId(groupId);
		gInfor.setgName(gName);
		gInfor.setgType(gType);
		gInfor.setMstpGId(mstpGId);
		// The fixed value 1 is set whatever the request holds.
		gInfor.setgMsgType(1);
		
		// Without extInfo the GroupInfor gets no ExtInfo at all, rather than an empty one.
		if(extInfo!=null)
		{
			GroupInfor.ExtInfo ext=new GroupInfor.ExtInfo();
			ext.setStartTime(extInfo.getStartTime());
			ext.setDuration(extInfo.getDuration());
			ext.setSite(extInfo.getSite());
			// convenerId is a long here and is cast to int when copied.
			ext.setConvenerId((int)extInfo.getConvenerId());
			// Status is always set to the fixed value 2, not taken from extInfo.
			ext.setStatus(2);
			gInfor.setExtInfo(ext);
		}
		
		
		// creator plus every listed member
		int gUserNum=0;
		// A null list gives a count of 0, but an empty list gives 1, since the +1 runs whenever
		// the list exists. Example: entries with 3 and 2 UAIds, plus one null entry, give 3+2+1 =
		// 6.
		if(gCUList!=null)
		{
			for (GCUInfor gcuInfor : gCUList)
			{
				// Null entries, and entries with a null UAIdList, add nothing rather than failing.
				if(gcuInfor!=null)
				{
					ArrayList<Long> uList=gcuInfor.getUAIdList();
					if(uList!=null)
					{
						gUserNum += uList.size();
					}
				}
			}
			gUserNum +=1;
		}
		
		gInfor.setgUserNum(gUserNum);
		return gInfor;
	}
	
	public static class GCUInfor
	{
		private int cpyId;
		private ArrayList<Long> UAIdList;
		
		public int getCpyId() {
			return cpyId;
		}
		public void setCpyId(int cpyId) {
			this.cpyId = cpyId;
		}
		public ArrayList<Long> getUAIdList() {
			return UAIdList;
		}
		public void setUAIdList(ArrayList<Long> uAIdList) {
			UAIdList = uAIdList;
		}
		
		@Override
		public String toString() {
			return "GCUInfor [cpyId=" + cpyId + ", UAIdList=" + UAIdList + "]";
		}
	}
	
	public static class ExtInfor
	{
		private long startTime;
		private int duration;
		private String site;
		private long convenerId;
		private String convenerName;
		private String issue;
		private RepetiInfo repetiInfo;
		private Summary summary;
		
		/**
		 * Copies only convenerId, convenerName and issue into a new QueryGroupResult.ExtInfor;
		 * startTime, duration, site, repetiInfo and summary are left out.
		 */
		public QueryGroupResult.ExtInfor getDetailExtInfo()
		{
			QueryGroupResult.ExtInfor ds=new QueryGroupResult.ExtInfor();
			ds.setConvenerId(convenerId);
			ds.setConvenerName(convenerName);
			ds.setIssue(issue);
			return ds;
		}
		public long getStartTime() {
			return startTime;
		}
		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}
		public int getDuration() {
			return duration;
		}
		public void setDuration(int duration) {
			this.duration = duration;
		}
		public String getSite() {
			return site;
		}
		public void setSite(String site) {
			this.site = site;
		}
		
		public String getIssue() {
			return issue;
		}
		public void setIssue(String issue) {
			this.issue = issue;
		}
		public long getConvenerId() {
			return convenerId;
		}
		public void setConvenerId(long convenerId) {
			this.convenerId = convenerId;
		}
		public String getConvenerName() {
			return convenerName;
		}
		public void setConvenerName(String convenerName) {
			this.convenerName = convenerName;
		}
		public RepetiInfo getRepetiInfo() {
			return repetiInfo;
		}
		public void setRepetiInfo(RepetiInfo repetiInfo) {
			this.repetiInfo = repetiInfo;
		}
		public Summary getSummary() {
			return summary;
		}
		public void setSummary(Summary summary) {
			this.summary = summary;
		}
		@Override
		public String toString() {
			return "ExtInfor [startTime=" + startTime + ", duration=" + duration
					+ ", site=" + site + ", convenerId=" + convenerId
					+ ", convenerName=" + convenerName + ", issue=" + issue
					+ ", repetiInfo=" + repetiInfo + "]";
		}
		/**
		 * 将会议扩展转为为json格式
		 */
		public String toJson()
		{
			return WiJsonTools.bean2Json(this);
		}
		/**
		 * Derived from startTime on each call through TimeUtils.getDayStamp; nothing is cached.
		 */
		public long getMeetingDayStamp() {
			return TimeUtils.getDayStamp(getStartTime());
		}
		
	}



	public long getUAId() {
		return UAId;
	}



	public void setUAId(long uAId) {
		UAId = uAId;
	}



	public int getCpyId() {
		return cpyId;
	}



	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}



	public int getgType() {
		return gType;
	}



	public void setgType(int gType) {
		this.gType = gType;
	}



	public String getgName() {
		return gName;
	}



	public void setgName(String gName) {
		this.gName = gName;
	}



	public ExtInfor getExtInfo() {
		return extInfo;
	}



	public void setExtInfo(ExtInfor extInfo) {
		this.extInfo = extInfo;
	}



	public ArrayList<GCUInfor> getgCUList() {
		return gCUList;
	}



	public void setgCUList(ArrayList<GCUInfor> gCUList) {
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
		return "CreateGroupRequest [UAId=" + UAId + ", cpyId=" + cpyId
				+ ", gType=" + gType + ", gName=" + gName + ", extInfo="
				+ extInfo + ", gCUList=" + gCUList + ", lgParam=" + lgParam
				+ "]";
	}
}
