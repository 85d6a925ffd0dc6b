/*
 * Reads the phone field and checks it with RegisterLoginController. Only an accepted number is
 * stored as sentPhone before the code is requested. A rejected number leaves sentPhone unchanged
 * and sends nothing.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.controller2.RegisterLoginController;

/**
 * 点击获取验证码：手机号格式正确时请求验证码.
 */
class ActivateVerifyCodeClickListener implements View.OnClickListener {

	final ActivateAccountActivity activity;

	ActivateVerifyCodeClickListener(ActivateAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneEdit.getText().toString();
		if (RegisterLoginController.getInstance().checkTelephone(phone)) {
			activity.sentPhone = phone;
			activity.requestVerifyCode(phone);
		}
	}
}
