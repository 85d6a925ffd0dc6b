/*
 * Repeating runnable on the chat screen's handler that sends counter messages through sendContent.
 */
package com.melmetec.tchats;

/***
 * 每500毫秒发送一条计数消息，直到计数达到2000
 */
class RepeatPostRunnable implements Runnable {
	final MessageDetailActivity activity;
	RepeatPostRunnable(MessageDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.actionCount++;
		// The run that brings actionCount to 2000 neither sends nor re-posts, which ends the loop.
		if (activity.actionCount < 2000) {
			activity.sendContent(activity.actionCount + "-->", 0, activity.isGroup,"");
			activity.handler.postDelayed(this, 500);
		}
	}
}
