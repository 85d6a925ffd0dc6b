/*
 * Key listener that sends the red envelope when Enter is pressed, reacting to any key action other
 * than ACTION_UP.
 */
package com.melmetec.tchats;

import android.view.KeyEvent;
import android.view.View;

class RedEnvelopeBranchKeyListener implements View.OnKeyListener {
	final RedEnvelopeSendBranchActivity activity;
	
	RedEnvelopeBranchKeyListener(final RedEnvelopeSendBranchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean result = true;
			// Returns true only in this case, which consumes the event. Every other key or action
			// returns false and falls through to default handling.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_UP) {
				activity.sendRedEnvelope();
			} else {
				result = false;
			}
		return result;
	}
}
