/*
 * Reloads the fragment's conversations on a timer, and only then clears the flag refreshThrottled.
 */
package com.melmetec.tchat.fragment;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
final MessageFragment fragment;
	RefreshTimerTask(MessageFragment fragment){this.fragment=fragment;}
	@Override
	public void run() {
		fragment.loadConversations();
		fragment.refreshThrottled = false;
	}
}
