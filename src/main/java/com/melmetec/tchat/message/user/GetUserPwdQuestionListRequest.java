/*
 * Type 1060 request for a phone number's security questions. uPhone is fixed in the constructor
 * and read through getUPhone.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;

/**
 * 获取密保问题列表
 */
public class GetUserPwdQuestionListRequest extends WiMessage {

	private String uPhone;

	public GetUserPwdQuestionListRequest(String uPhone) {
		super(1060);
		this.uPhone = uPhone;
	}

	public String getUPhone() {
		return uPhone;
	}

	@Override
	public String toString() {
		return "GetUserPwdQuestionListRequest [uPhone=" + uPhone + "]";
	}
}
