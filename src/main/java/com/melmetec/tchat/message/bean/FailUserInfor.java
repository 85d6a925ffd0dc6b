/*
 * Bean holding the single long id of a user for whom the reminder failed.
 */
package com.melmetec.tchat.message.bean;

/**
 * 会议提醒失败的用户
 */
public class FailUserInfor {
	private long UAId;

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long UAId) {
		this.UAId = UAId;
	}
}
