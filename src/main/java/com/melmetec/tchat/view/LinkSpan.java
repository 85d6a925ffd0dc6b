/*
 * Each span stores one target string and a flag fixed when the span is made. On tap the flag alone
 * decides between the shared PopupDialogManager's call dialog, anchored on anchor, and
 * MyLinkTextView.openUrl.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tapped link in message text: a web address opens the browser, a number the call menu.
 */
class LinkSpan extends ClickableSpan {
	private final Activity activity;
	private final View anchor;
	private final String target;
	private final boolean phone;

	LinkSpan(Activity activity, View anchor, String target, boolean phone) {
		this.activity = activity;
		this.anchor = anchor;
		this.target = target;
		this.phone = phone;
	}

	@Override
	public void onClick(View widget) {
		if (phone) {
			PopupDialogManager.getInstance().showCallPhoneDialog(activity, anchor, target);
		} else {
			MyLinkTextView.openUrl(activity, target);
		}
	}
}
