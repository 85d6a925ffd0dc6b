package com.melmetec.tchat.adapter;

import java.util.TimerTask;

/**
 * Timer tick that drives the fire-message countdown.
 */
class FireCountdownTask extends TimerTask {
	
	final MessageDetailAdapter adapter;
	
	FireCountdownTask(MessageDetailAdapter this$0) {
		super();
		adapter = this$0;
	}

	@Override
	public void run() {
		adapter.tickFireCountdown();
	}

	
}
