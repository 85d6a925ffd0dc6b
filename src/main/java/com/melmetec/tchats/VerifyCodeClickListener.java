/*
 * Requests a verification code for the registration phone. The number is checked first, and only
 * an accepted request starts the countdown, disables the get-code control and enables the code
 * input.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.controller2.RegisterLoginController;

/**
 * 点击获取验证码
 */
class VerifyCodeClickListener implements View.OnClickListener{
	
	final CompanyRegisterArgCheckActivity activity ;
	
	VerifyCodeClickListener(CompanyRegisterArgCheckActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onClick(View v) {
		// 检查手机号是否符合规范
		boolean checkPhone = RegisterLoginController.getInstance().checkTelephone(activity.phoneEdit.getText().toString());
		if (checkPhone) {
			// 请求验证码
			boolean codeRequested = RegisterLoginController.getInstance().requestVerifyCode(activity.phoneEdit.getText().toString(),6);
			// If the request is refused, the get-code control stays clickable and the code input
			// is left as it was; the phone text here is sent untrimmed.
			if (codeRequested) {
				activity.startCountdown();
				activity.verifyCodeLayout.setClickable(false);
				activity.securityCodeEdit.setEnabled(true);
			}
		}

	}
}
