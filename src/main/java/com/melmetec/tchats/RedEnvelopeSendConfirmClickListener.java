/*
 * Click listener that shows the red bag popup anchored on the activity's red envelope button. It
 * passes a new RedEnvelopeSendResultHandler, which reaches the activity through this listener.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.view.PopupDialogManager;

class RedEnvelopeSendConfirmClickListener implements View.OnClickListener {
	final RedEnvelopeSendActivity activity;
	
	RedEnvelopeSendConfirmClickListener(final RedEnvelopeSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PopupDialogManager.getInstance().showRedBagPopup(activity, activity.myRedEnvelopeButton,
				new RedEnvelopeSendResultHandler(this));
	}
}
