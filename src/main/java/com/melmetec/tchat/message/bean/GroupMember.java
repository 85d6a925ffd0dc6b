/*
 * Bean holding only the long user id of one group member.
 */
package com.melmetec.tchat.message.bean;

/**
 * 群成员
 */
public class GroupMember {
	private long userID;

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}
}
