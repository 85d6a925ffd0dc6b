/*
 * Listener for the logout confirmation. A click on btn_ok closes the popup, dismisses the dialog
 * when one is present, finishes every activity on ActivityStack and starts WiLoginActivity from
 * activity. Any other view, or a null view, does nothing.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchats.WiLoginActivity;
import com.valtetro.yunkang.R;

class LogoutDialogListener implements View.OnClickListener{

	final PopupDialogManager popupHelper;
	private final Dialog dialog;
	private final Activity activity;

	LogoutDialogListener(PopupDialogManager popupHelper, Dialog dialog, Activity activity) {
		this.popupHelper = popupHelper;
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.btn_ok:
				popupHelper.closePopup();
				// A null dialog skips only the dismiss. The logout steps still run.
				if (null != dialog)
					dialog.dismiss();
				ActivityStack.getInstance().finishAll();
				Intent intent = new Intent(activity, WiLoginActivity.class);
				activity.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
