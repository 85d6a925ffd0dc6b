/*
 * Click listener for the setting fragment whose every click shows a toast, through
 * PopupDialogManager, telling the user they are already real-name verified.
 */
package com.melmetec.tchat.fragment;

import android.content.Context;
import android.view.View;

import com.melmetec.tchat.view.PopupDialogManager;

class RealNameClickListener implements View.OnClickListener {

	final SsSettingFragment fragment;

	RealNameClickListener(SsSettingFragment sssettingfragment) {
		super();
		fragment = sssettingfragment;
	}

	@Override
	public void onClick(View v) {
		PopupDialogManager.getInstance().showToast((Context) fragment.mainActivity,
				"您是实名认证用户，已无需再认证");
	}
}
