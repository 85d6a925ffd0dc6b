/*
 * Type 5122 reply to a verify code request. It carries no fields.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;

/**
 * 获取验证码应答消息
 */
public class GetVerifyCodeResult extends WiMessage {

	public GetVerifyCodeResult() {
		super(5122);
	}

	@Override
	public String toString() {
		return "GetVerifyCodeResult []";
	}
}
