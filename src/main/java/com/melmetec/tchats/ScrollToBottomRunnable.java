/*
 * Moves the message list to the position equal to the adapter's count, first by an immediate jump
 * and then by a smooth scroll, then redraws and refreshes. It does nothing until both the list and
 * the adapter exist.
 */
package com.melmetec.tchats;

class ScrollToBottomRunnable implements Runnable {

	final MessageDetailActivity activity;
	
	ScrollToBottomRunnable (MessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {

		if (activity.listView != null && activity.adapter != null) {
			int count = activity.adapter.getCount();
			activity.listView.setSelection(count);
			activity.listView.smoothScrollToPosition(activity.adapter
					.getCount());
			activity.listView.postInvalidate();
			activity.adapter.requestRefresh();
		}
	}
	
}
