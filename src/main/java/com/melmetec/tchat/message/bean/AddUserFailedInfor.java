/*
 * Bean for one failed user add: the phone number that failed and a description, with plain getters
 * and setters.
 */
package com.melmetec.tchat.message.bean;

/**
 * 新增用户失败信息
 */
public class AddUserFailedInfor {
	private String uPhone;
	private String desc;

	public String getuPhone() {
		return uPhone;
	}

	public void setuPhone(String uPhone) {
		this.uPhone = uPhone;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
