/*
 * Runnable that refreshes group information on the activity, and does nothing when the
 * conversation is one-to-one.
 */
package com.melmetec.tchats;

class GroupRefreshRunnable implements Runnable {

	final MessageDetailActivity activity;
	
	GroupRefreshRunnable (MessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.isGroup) {
			activity.refreshGroupInfo();
		}
	}
	
}
