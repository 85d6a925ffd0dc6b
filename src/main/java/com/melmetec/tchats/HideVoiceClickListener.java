/*
 * Click handler that leaves voice input mode by calling the activity's setVoiceInputMode with
 * false.
 */
package com.melmetec.tchats;

import android.view.View;

class HideVoiceClickListener implements View.OnClickListener {

	final MessageDetailActivity activity;
	
	HideVoiceClickListener (MessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		MessageDetailActivity.setVoiceInputMode (activity, false);
	}
	
	
}
