/*
 * Click handler that calls loadMore on a PullDownListView only when autoLoadMore is off, and does
 * nothing otherwise.
 */
package com.melmetec.tchat.view;

import android.view.View;

class PullDownClickListener implements View.OnClickListener{
	final PullDownListView listView;

	PullDownClickListener(PullDownListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		if (!this.listView.autoLoadMore) {
			this.listView.loadMore();
		}
	}

}
