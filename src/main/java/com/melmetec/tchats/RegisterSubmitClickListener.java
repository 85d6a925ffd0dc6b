/*
 * Validates the company registration form. Only when the company name, manager phone and
 * verification code all pass are they stored on the activity and the company state check started.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.controller2.RegisterLoginController;

/**
 * 注册提交
 */
class RegisterSubmitClickListener implements View.OnClickListener{
	
	final CompanyRegisterArgCheckActivity activity ;
	
	RegisterSubmitClickListener(CompanyRegisterArgCheckActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onClick(View v) {
		// All three inputs are trimmed before validation, so surrounding spaces never reach the
		// checks or the stored fields.
		String tmpCompanyName = activity.companyNameEdit.getText().toString().trim();
		String tmpMgrPhone = activity.phoneEdit.getText().toString().trim();
		String tmpVerifyCode = activity.securityCodeEdit.getText().toString().trim();
		// The checks short-circuit, so a bad name skips the phone and code checks; after any
		// failure the activity fields keep their old values.
		if (RegisterLoginController.getInstance().checkCompanyName(tmpCompanyName)
				&& RegisterLoginController.getInstance().checkTelephone(tmpMgrPhone)
				&& RegisterLoginController.getInstance().checkVerifyCode(tmpVerifyCode)) {
			activity.companyName = tmpCompanyName ;
			activity.mgrPhone = tmpMgrPhone ;
			activity.verifyCode = tmpVerifyCode ;
			RegisterLoginController.getInstance().checkCompanyState(activity.companyName, activity.mgrPhone, activity.verifyCode);
		}
	}
	
}
