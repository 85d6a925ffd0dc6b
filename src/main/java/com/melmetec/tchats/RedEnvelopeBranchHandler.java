/*
 * Handler for the resend popup. Message 101 resends the pending red envelope. Every message then
 * clears the activity's pending argument and closes the popup.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.view.PopupDialogManager;

class RedEnvelopeBranchHandler extends Handler {
	final RedEnvelopeSendBranchActivity activity;
	
	RedEnvelopeBranchHandler(final RedEnvelopeSendBranchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:// 重发
			activity.resendPending();
			break;
		}
		// This runs for every message code, so dismissing the popup without resending also drops
		// the pending argument.
		activity.pendingArgument = null;
		PopupDialogManager.getInstance().closePopup();
	}
}
