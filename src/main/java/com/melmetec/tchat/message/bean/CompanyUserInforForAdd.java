/*
 * Bean for adding a company user: it inherits every field of the modify request's user info and
 * adds only the phone number.
 */
package com.melmetec.tchat.message.bean;

import com.melmetec.tchat.message.company.ModifyCompanyUserRequest;

/**
 * 新增企业用户信息: the modify fields plus the user's phone.
 */
public class CompanyUserInforForAdd extends ModifyCompanyUserRequest.CompanyUserInforForMdy {
	private String uPhone; // 用户手机号码

	public String getuPhone() {
		return uPhone;
	}

	public void setuPhone(String uPhone) {
		this.uPhone = uPhone;
	}
}
