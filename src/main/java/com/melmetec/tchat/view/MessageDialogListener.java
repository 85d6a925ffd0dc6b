/*
 * Turns a click on the dialog's cancel or OK button into a handler message with requestCode in
 * arg1: what 100 for cancel and 101 for OK.
 */
package com.melmetec.tchat.view;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valtetro.yunkang.R;

/**
 * 消息封装的自定义AlertDialog按钮监听器
 */
class MessageDialogListener implements View.OnClickListener {

	final PopupDialogManager popupHelper;
	private final Handler handler;
	private final int requestCode;
	private final AlertDialog dialog;

	MessageDialogListener(PopupDialogManager popupHelper, Handler handler, int requestCode, AlertDialog dialog) {
		this.popupHelper = popupHelper;
		this.handler = handler;
		this.requestCode = requestCode;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			Message msg = null;
			switch (v.getId()) {
			case R.id.rCalcel:
				// arg2 is always 0, so the receiver tells dialogs apart by arg1. For example,
				// requestCode 7 gives what 100, arg1 7 here, and what 101, arg1 7 on OK.
				msg = handler.obtainMessage( 100, requestCode, 0);
				break;
			case R.id.rOk:
				msg = handler.obtainMessage( 101, requestCode, 0);
				break;
			default:
				break;
			}

			// The dialog is cancelled for every non-null view, before the message is sent.
			dialog.cancel();
			if (null != msg) {
				msg.sendToTarget();
			}
		}
	}
}
