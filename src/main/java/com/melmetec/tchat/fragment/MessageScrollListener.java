/*
 * Compares each scroll callback with the previous one to tell upward from downward movement, and
 * edits the fragment's pendingIds list of conversation ids held as strings.
 */
package com.melmetec.tchat.fragment;

import android.widget.AbsListView;

/**
 * Tracks conversations with unread messages that scroll out of view while the
 * list is being touched.
 */
class MessageScrollListener implements AbsListView.OnScrollListener {

	final SsMessageFragment fragment;
	private int lastVisibleItem;
	private int firstVisibleItem;
	/**
	 * Both previous values start at 0 and both branches need them above 0, so the first scroll
	 * callback only records positions.
	 */
	private int previousLastVisibleItem = 0;
	private int previousFirstVisibleItem = 0;

	MessageScrollListener(SsMessageFragment ssmessagefragment) {
		super();
		fragment = ssmessagefragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// With first 3 and 5 visible rows, the last visible index is 3 + 5 - 1 = 7.
		this.lastVisibleItem = this.firstVisibleItem + visibleItemCount - 1;
		// Scrolling up: when the new top conversation has unread messages, the last pending id is
		// dropped.
		if (previousFirstVisibleItem > this.firstVisibleItem
				&& previousFirstVisibleItem > 0) {
			if (fragment.conversations != null
					&& fragment.conversations.size() > 0
					&& firstVisibleItem < fragment.conversations.size() 
					&& fragment.conversations.get(firstVisibleItem).getUnReadNum() > 0 
					&& fragment.pendingIds.size() > 0
					&& firstVisibleItem != 1) {
				fragment.pendingIds.remove(fragment.pendingIds.size() - 1);
			}
		} else if (previousLastVisibleItem < this.lastVisibleItem
				&& previousLastVisibleItem > 0) {
			// Scrolling down: the row just above the new top has left the screen (index 2 when
			// first is 3). Its id is added once if pendingFlag is set and it has unread messages.
			int topItem = firstVisibleItem - 1;
			if (fragment.conversations != null
					&& fragment.conversations.size() > 0
					&& topItem < fragment.conversations.size() && topItem >= 0) {
				int unread = fragment.conversations.get(topItem).getUnReadNum();
				long cId = fragment.conversations.get(topItem)
						.getConversationId();
				 
				if (fragment.pendingFlag && unread > 0
						&& !fragment.pendingIds.contains(cId + "")) {
					fragment.pendingIds.add(cId + "");
				}
			}
		}
		
		previousFirstVisibleItem = this.firstVisibleItem;
		previousLastVisibleItem = this.lastVisibleItem;
	}
}
