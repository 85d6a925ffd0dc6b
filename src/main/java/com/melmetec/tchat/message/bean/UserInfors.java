/*
 * Extends the group query's user info with a phone number and a pinyin string, used to sort and
 * search the member list.
 */
package com.melmetec.tchat.message.bean;

import com.melmetec.tchat.message.group.QueryGroupResult;

/**
 * 群成员及其电话、拼音, for the sorted member list.
 */
public class UserInfors extends QueryGroupResult.UserInfor {
	private String phone;
	private String pinyin;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
