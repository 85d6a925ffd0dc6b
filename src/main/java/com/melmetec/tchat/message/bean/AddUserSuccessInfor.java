/*
 * Carries the phone number and numeric id of a user just added as a friend, each set and read
 * through plain accessors.
 */
package com.melmetec.tchat.message.bean;

/**
 * 添加好友成功时返回的信息
 */
public class AddUserSuccessInfor {

	private String uPhone; // 增添为好友的人的手机号码
	private long UAId; // 增添为好友的人的标示

	public String getuPhone() {
		return uPhone;
	}

	public void setuPhone(String uPhone) {
		this.uPhone = uPhone;
	}

	public long getUAId() {
		return UAId;
	}

	/**
	 * Takes the id as a long and stores it unchanged.
	 */
	public void setUAId(long l) {
		UAId = l;
	}

	@Override
	public String toString() {
		return "AddUserSuccessInfor [uPhone=" + uPhone + ", UAId=" + UAId + "]";
	}

}
