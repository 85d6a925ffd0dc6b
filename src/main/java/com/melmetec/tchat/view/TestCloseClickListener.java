/*
 * On a click, first calls closePopup on the PopupDialogManager and then dismisses the dialog
 * passed in at construction.
 */
package com.melmetec.tchat.view;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the tip dialog.
 */
class TestCloseClickListener implements View.OnClickListener {
	final PopupDialogManager popupHelper;
	private final Dialog dialog;

	TestCloseClickListener(PopupDialogManager popupHelper, Dialog dialog) {
		this.popupHelper = popupHelper;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		popupHelper.closePopup();
		dialog.dismiss();
	}
}
