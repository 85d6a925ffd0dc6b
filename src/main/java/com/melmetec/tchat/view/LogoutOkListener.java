/*
 * On a btn_ok click, closes the popup, dismisses the dialog if one was given, and calls
 * ActivityStack.finishAllExceptMain. Clicks on other views are ignored.
 */
package com.melmetec.tchat.view;

import android.app.Dialog;
import android.view.View;

import com.melmetec.tchat.management.activity.ActivityStack;
import com.valtetro.yunkang.R;

class LogoutOkListener implements View.OnClickListener{

	final PopupDialogManager popupHelper;
	private final Dialog dialog;

	LogoutOkListener(PopupDialogManager popupHelper, Dialog dialog) {
		this.popupHelper = popupHelper;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// A null view is ignored entirely, so neither the popup nor the dialog is closed.
		if (v != null) {
			switch (v.getId()) {
			case R.id.btn_ok:
				popupHelper.closePopup();
				if (null != dialog)
					dialog.dismiss();
        			ActivityStack.getInstance().finishAllExceptMain();
				break;
			default:
				break;
			}
		}
	}
}
