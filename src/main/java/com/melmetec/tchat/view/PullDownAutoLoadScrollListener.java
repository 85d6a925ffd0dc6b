/*
 * Scroll listener for PullDownListView that tracks whether the list is at or next to its last
 * item. When scrolling goes idle there with loadMoreEnabled set, it calls loadMore.
 */
package com.melmetec.tchat.view;

import android.widget.AbsListView;

class PullDownAutoLoadScrollListener implements AbsListView.OnScrollListener {
	final PullDownListView listView;

	PullDownAutoLoadScrollListener(PullDownListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.atBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (listView.loadMoreEnabled) {
				listView.loadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The list counts as at the bottom when the last visible item is within one of the end.
		// For example, first 10 plus 8 visible is 18 against 19 items, which meets totalItemCount
		// - 1 = 18.
		if ((firstVisibleItem + visibleItemCount) >= totalItemCount - 1) {
			listView.atBottom = true;
		} else {
			listView.atBottom = false;
		}
	}

}
