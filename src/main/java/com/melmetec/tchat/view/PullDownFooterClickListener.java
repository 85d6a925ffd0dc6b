/*
 * Click handler that always calls loadMore on its PullDownListView, without checking autoLoadMore
 * or loadMoreEnabled.
 */
package com.melmetec.tchat.view;

import android.view.View;

class PullDownFooterClickListener implements View.OnClickListener {

	final PullDownListView listView;

	PullDownFooterClickListener(PullDownListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.loadMore();

	}

}
