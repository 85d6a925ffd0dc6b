/*
 * Click handler that turns voice input mode on by calling setVoiceInputMode with true.
 */
package com.melmetec.tchats;

import android.view.View;

class ShowVoiceClickListener implements View.OnClickListener {

	final MessageDetailActivity activity;
	
	ShowVoiceClickListener (MessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		MessageDetailActivity.setVoiceInputMode(activity, true);
	}
	
}
