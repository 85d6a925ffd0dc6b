/*
 * On code 101 from the grab-envelope dialog, shows the opened red envelope anchored to the back
 * button. It uses the envelope info and amount passed in at construction.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.view.PopupDialogManager;

/**
 * 抢红包框：101 拆开后显示抢到的金额.
 */
class RedEnvelopeOpenListener extends Handler {
	final MessageDetailActivity activity;
	private final AppState.RedEnvelopeInfo info;
	private final int amount;

	RedEnvelopeOpenListener(MessageDetailActivity activity, AppState.RedEnvelopeInfo info, int amount) {
		this.activity = activity;
		this.info = info;
		this.amount = amount;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 101) {
			// The id, type, mark and sender come from info, while the amount is the one passed to
			// the constructor.
			PopupDialogManager.getInstance().showReadEnvelope(activity, activity.backButton, info.getRedBagId(),
					info.getType(), amount, info.getMark(), info.getRedEnvelope().getSendID());
		}
	}
}
