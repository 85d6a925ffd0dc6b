/*
 * On click, closes the popup first and then starts SsCertificationAuditActivity from the given
 * activity with an explicit intent that has no extras.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melmetec.tchats.ss.SsCertificationAuditActivity;

/**
 * Closes the real-name tip and opens the real-name certification screen.
 */
class RzConfirmClickListener implements View.OnClickListener {
	final PopupDialogManager popupHelper;
	/**
	 * This activity both starts the screen and serves as the intent's context.
	 */
	private final Activity activity;

	RzConfirmClickListener(PopupDialogManager popupHelper, Activity activity) {
		this.popupHelper = popupHelper;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		popupHelper.closePopup();
		activity.startActivity(new Intent(activity, SsCertificationAuditActivity.class));
	}
}
