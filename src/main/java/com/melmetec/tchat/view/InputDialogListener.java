/*
 * Button listener for an input dialog. It turns a cancel or OK click into a message for the
 * handler, cancels the dialog, and then delivers the message.
 */
package com.melmetec.tchat.view;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.valtetro.yunkang.R;

/**
 * 消息封装的自定义AlertDialog按钮监听器
 */
class InputDialogListener implements View.OnClickListener {
	
	final PopupDialogManager popupHelper;
	private final Handler handler;
	private final int cancelWhat;
	private final EditText editText;
	private final int okWhat;
	private final Dialog dialog;
	
	InputDialogListener(PopupDialogManager popupHelper, Handler handler, int cancelWhat, EditText editText, int okWhat, Dialog dialog){
		this.popupHelper = popupHelper;
		this.handler = handler;
		this.cancelWhat = cancelWhat;
		this.editText = editText;
		this.okWhat = okWhat;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			Message msg = null;
			switch (v.getId()) {
			case R.id.rCalcel:
				// Cancel sends only cancelWhat, with no text in obj.
				msg = handler.obtainMessage( cancelWhat);
				break;
			case R.id.rOk:
				// With no EditText, the OK message still carries an empty string rather than null.
				String input = "";
				if(editText != null){
					input  = editText.getText().toString();
				}
				msg = handler.obtainMessage(okWhat, input);
				break;
			default:
				break;
			}

			// The dialog is cancelled for any non-null view. A view matching neither id leaves msg
			// null, so nothing is sent.
			dialog.cancel();
			if (null != msg) {
				msg.sendToTarget();
			}
		}
	}
}
