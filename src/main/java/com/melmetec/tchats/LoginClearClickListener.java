/*
 * Click handler for the login screen's clear control; it sets the phone field and then the
 * password field to empty strings.
 */
package com.melmetec.tchats;

import android.view.View;

class LoginClearClickListener implements View.OnClickListener{
	final WiLoginActivity owner;
	LoginClearClickListener(WiLoginActivity owner) {
		this.owner=owner;
	}
	
	@Override
    public void onClick(View v) {
		// 清空手机号和密码的输入。
		owner.phoneNumberEdit.setText("");
		owner.passwordEdit.setText("");
 	}
}
