/*
 * Click listener for a single-button dialog. Any non-null view cancels the dialog, and only a
 * click on lyt_ok also sends what 101 to the handler.
 */
package com.melmetec.tchat.view;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valtetro.yunkang.R;

class OkDialogClickListener implements android.view.View.OnClickListener {

	final PopupDialogManager popupHelper;
	private final Handler handler;
	private final AlertDialog dialog;

	OkDialogClickListener(PopupDialogManager popupHelper, Handler handler, AlertDialog dialog) {
		this.popupHelper = popupHelper;
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			Message msg = null;
			switch (v.getId()) {
			case R.id.lyt_ok:
				// 101 is the same OK code that MessageDialogListener and OkSendClickListener send.
				msg = handler.obtainMessage(101);
				break;
			default:
				break;
			}

			// Cancelling happens before the message is sent, and it also happens when msg is null.
			dialog.cancel();
			if (null != msg) {
				msg.sendToTarget();
			}
		}
	}
}
