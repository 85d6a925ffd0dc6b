/*
 * Holds the read-receipt state of one group message: the group and message ids, the unread and
 * read user-id strings, and an unread and a read count. The counts are separate fields, and
 * nothing here keeps them in line with the id strings.
 */
package com.melmetec.tchat.message.bean;

public class GroupMsgStatus{
	
	/**
	 * Public, static and not final, so any code can reassign this separator for every user of the
	 * class.
	 */
	public static String DIVID = ";";
	
	private String msgId;
	private String unreadUAIds;
	private String hasreadUAIds;
	private int unreadCount;
	private int hasreadCount;
	
	private int groupId;
	
	public GroupMsgStatus(){}
	
	/**
	 * The group id comes first here, before msgId, which differs from the field order.
	 */
	public GroupMsgStatus(int gId, String msgId, String unreadUAIds, String hasreadUAIds, int unreadCount, int hasreadCount){
		this.groupId = gId;
		this.msgId = msgId;
		this.unreadUAIds = unreadUAIds;
		this.hasreadUAIds = hasreadUAIds;
		this.unreadCount = unreadCount;
		this.hasreadCount = hasreadCount;
	}
	
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public String getUnreadUAIds() {
		return unreadUAIds;
	}
	public void setUnreadUAIds(String unreadUAIds) {
		this.unreadUAIds = unreadUAIds;
	}
	public String getHasreadUAIds() {
		return hasreadUAIds;
	}
	public void setHasreadUAIds(String hasreadUAIds) {
		this.hasreadUAIds = hasreadUAIds;
	}
	public int getUnreadCount() {
		return unreadCount;
	}
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
	public int getHasreadCount() {
		return hasreadCount;
	}
	public void setHasreadCount(int hasreadCount) {
		this.hasreadCount = hasreadCount;
	}
	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	@Override
	public String toString() {
		// groupId is left out of this text.
		return "GroupMsgStatus [msgId=" + msgId + ", unreadUAIds="
				+ unreadUAIds + ", hasreadUAIds=" + hasreadUAIds
				+ ", unreadCount=" + unreadCount + ", hasreadCount="
				+ hasreadCount + "]";
	}
	
	
}
