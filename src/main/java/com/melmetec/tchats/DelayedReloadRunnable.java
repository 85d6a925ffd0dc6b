/*
 * Each run creates and executes a new MessageRefreshTask for the chat activity.
 */
package com.melmetec.tchats;

/**
 * 延时重新加载聊天记录.
 */
class DelayedReloadRunnable implements Runnable {
	final MessageDetailActivity activity;

	DelayedReloadRunnable(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new MessageRefreshTask(activity).execute();
	}
}
