/*
 * Login button handler that reads the password exactly as typed and the phone number trimmed of
 * surrounding spaces, then passes both to the activity's Volley login request.
 */
package com.melmetec.tchats;

import android.util.Log;
import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {
	final WiLoginActivity owner;
	LoginButtonClickListener(WiLoginActivity owner) {
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		Log.e("loginbtn","点击登陆按钮。。。。。。");
		final String password = owner.passwordEdit.getText().toString();
		final String phone = owner.phoneNumberEdit.getText().toString().trim();
 
		owner.sendLoginVolleyRequest(phone, password );
	}
}
