/*
 * Turns a View.OnClickListener click into a no-argument NoArgClickListener call, dropping the
 * clicked view. The listener must be non-null when a click arrives.
 */
package com.melmetec.tchat.view;

import android.view.View;

import com.melmetec.tchat.listener.NoArgClickListener;

/**
 * Hands a tap on a voice bubble to the chat's play listener.
 */
class VoiceBubbleClickListener implements View.OnClickListener {
	private final NoArgClickListener listener;

	VoiceBubbleClickListener(NoArgClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onClick();
	}
}
