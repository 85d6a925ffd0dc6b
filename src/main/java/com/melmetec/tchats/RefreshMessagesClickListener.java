/*
 * Click handler that turns autoScroll on, reloads messages through the activity and then scrolls
 * the list to its bottom.
 */
package com.melmetec.tchats;

import android.view.View;

class RefreshMessagesClickListener implements View.OnClickListener {

	final MessageDetailActivity activity;
	
	RefreshMessagesClickListener (MessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.autoScroll = true;
		activity.loadMessages();
		activity.scrollToBottom();
	}
	
}
