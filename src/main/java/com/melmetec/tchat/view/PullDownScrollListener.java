/*
 * Scroll listener for PullDownListView gated by autoLoadMore. It updates the at-bottom flag only
 * while autoLoadMore is true. It calls loadMore on idle at the bottom only when both autoLoadMore
 * and loadMoreEnabled are set.
 */
package com.melmetec.tchat.view;

import android.widget.AbsListView;

class PullDownScrollListener implements AbsListView.OnScrollListener {
	final PullDownListView listView;

	PullDownScrollListener(PullDownListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.atBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (listView.loadMoreEnabled && listView.autoLoadMore) {
				listView.loadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With autoLoadMore off, atBottom keeps whatever value it last had.
		if (listView.autoLoadMore) {
			if ((firstVisibleItem + visibleItemCount) >= totalItemCount - 1) {
				listView.atBottom = true;
			} else {
				listView.atBottom = false;
			}
		}
	}

}
