package com.melmetec.tchats;

/**
 * Scrolls the message list to its last row.
 */
class ScrollToBottomRunnable implements Runnable {

	final MessageDetailActivity activity;
	
	ScrollToBottomRunnable (MessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {

		if (activity.listView != null && activity.messageAdapter != null) {
			int count = activity.messageAdapter.getCount();
			// The jump to the end comes first, then a smooth scroll that settles on the same
			// position.
			activity.listView.setSelection(count);
			activity.listView.smoothScrollToPosition(activity.messageAdapter
					.getCount());
			activity.listView.postInvalidate();
			activity.messageAdapter.updateView();
		}
	}
	
}
