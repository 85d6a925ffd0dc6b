/*
 * On click, removes the background of envelopeLayout, closes the popup, and then has popupHelper
 * send 101 with an empty string to handler, in that order.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.view.View;

/**
 * Send button of the red envelope dialog: drops the envelope background, closes and sends 101.
 */
class ReadyToSendClickListener implements View.OnClickListener {
	final PopupDialogManager popupHelper;
	private final Handler handler;
	private final View envelopeLayout;

	ReadyToSendClickListener(PopupDialogManager popupHelper, Handler handler, View envelopeLayout) {
		this.popupHelper = popupHelper;
		this.handler = handler;
		this.envelopeLayout = envelopeLayout;
	}

	@Override
	public void onClick(View v) {
		envelopeLayout.setBackgroundDrawable(null);
		popupHelper.closePopup();
		// The message goes out only after closePopup has returned.
		popupHelper.sendHandlerMessage(handler, 101, "");
	}
}
