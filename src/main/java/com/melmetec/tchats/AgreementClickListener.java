/*
 * Click handler on the account activation screen that opens the user agreement screen through
 * ActivityNavigator.navigate, passing false.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.util.ActivityNavigator;

class AgreementClickListener implements View.OnClickListener {
	final ActivateAccountActivity activity;
	AgreementClickListener(ActivateAccountActivity mActivity){
		this.activity = mActivity;
	}
	@Override
	public void onClick(View v) {
		// 跳转到用户协议的页面
		ActivityNavigator.navigate(this.activity, AgreementActivity.class, false);
	}
}
