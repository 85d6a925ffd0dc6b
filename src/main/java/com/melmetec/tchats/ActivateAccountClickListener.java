/*
 * Click handler on the login screen that opens the account activation screen with a left-slide
 * animation, then clears the login form's inputs.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.util.ActivityNavigator;
import com.valtetro.yunkang.R;

/**
 * 与登陆相关监听器
 * 
 */
class ActivateAccountClickListener implements View.OnClickListener {
	final WiLoginActivity owner;
	ActivateAccountClickListener(WiLoginActivity owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.navigateTo(owner, ActivateAccountActivity.class, false) ;//跳转到激活界面
		owner.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		owner.clearInputs();
	}
}
