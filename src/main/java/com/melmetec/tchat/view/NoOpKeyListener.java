/*
 * Key listener for a FloatView.FloatAdapter that handles nothing: returning false leaves every key
 * event to the view's default handling.
 */
package com.melmetec.tchat.view;

import android.view.KeyEvent;
import android.view.View;

class NoOpKeyListener implements View.OnKeyListener {
	final FloatView.FloatAdapter owner;

	NoOpKeyListener(FloatView.FloatAdapter owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
}
