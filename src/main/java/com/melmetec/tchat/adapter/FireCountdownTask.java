/*
 * Runs on the Timer's own thread, not the UI thread, and forwards every tick to the adapter's
 * tickFireCountdown.
 */
package com.melmetec.tchat.adapter;

import java.util.TimerTask;

/**
 * Timer tick that drives the fire-message countdown.
 */
class FireCountdownTask extends TimerTask {
	
	final MessageDetailAdapter adapter;
	
	FireCountdownTask(MessageDetailAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.tickFireCountdown();
	}

	
}
