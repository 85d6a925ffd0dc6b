/*
 * Holds a named set of meeting entries and a count. Each MeetingItem copies the display fields of
 * one group's ExtInfo together with a title and group id.
 */
package com.melmetec.tchat.message.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会议组
 *
 */
public class MyMeetingInfo {
	/**
	 * Set on its own; addInfo does not update it, so it can differ from the list size.
	 */
	private int count;
	private String name;
	/**
	 * Starts empty, and addInfo appends to it.
	 */
	private ArrayList<MeetingItem> extInfos = new ArrayList<MyMeetingInfo.MeetingItem>();
	
	public MyMeetingInfo(){}
	
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<MeetingItem> getExtInfos() {
		return extInfos;
	}

	public void setExtInfos(ArrayList<MeetingItem> extInfos) {
		this.extInfos = extInfos;
	}
	
	public void addInfo(MeetingItem item){
		this.extInfos.add(item);
	}
	
	/**
	 * Serializable, with public fields that callers may read or write directly as well as through
	 * the gId accessors.
	 */
	public static class MeetingItem implements Serializable{
		public int gId;
		public int unRead;

		public int getgId() {
			return gId;
		}

		public void setgId(int gId) {
			this.gId = gId;
		}

		/**
		 * Copied from ExtInfo, so it is in seconds.
		 */
		public long startTime;
		public int duration;
		public String site;
		public int status;
		public String title; // 会议主题
		
		/**
		 * With a null extInfo every field keeps its default, title and gId included, since they
		 * are set only inside the check.
		 */
		public MeetingItem(String title, GroupInfor.ExtInfo extInfo, int groupId){
			if(extInfo != null){
				this.title = title;
				this.startTime = extInfo.getStartTime();
				this.duration = extInfo.getDuration();
				this.site = extInfo.getSite();
				this.status = extInfo.getStatus();
				this.gId = groupId;
			}
		}

	}
}
