/*
 * Click listener that does nothing; a view given it becomes clickable and swallows taps with no
 * action.
 */
package com.melmetec.tchats;

import android.view.View;

class RedEnvelopeSendNoopClickListener implements View.OnClickListener {
	final RedEnvelopeSendActivity activity;
	
	RedEnvelopeSendNoopClickListener(final RedEnvelopeSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
	}
}
