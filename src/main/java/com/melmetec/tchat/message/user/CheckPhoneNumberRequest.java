/*
 * Type 1025 request asking whether userPhone is already registered. The number is fixed in the
 * constructor and has no setter.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;

/**
 * 检查手机号是否已注册
 */
public class CheckPhoneNumberRequest extends WiMessage {

	private String userPhone;

	public CheckPhoneNumberRequest(String userPhone) {
		super(1025);
		this.userPhone = userPhone;
	}

	public String getUserPhone() {
		return userPhone;
	}

	@Override
	public String toString() {
		return "CheckPhoneNumberRequest [userPhone=" + userPhone + "]";
	}
}
