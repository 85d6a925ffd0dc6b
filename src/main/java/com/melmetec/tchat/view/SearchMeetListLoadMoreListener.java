/*
 * Starts the next load of a SearchMeetListView on click: it sets the shared loading flag, shows
 * the loading text and view, and calls the listener's onRefresh if one is set.
 */
package com.melmetec.tchat.view;

import android.view.View;

import com.valtetro.yunkang.R;

class SearchMeetListLoadMoreListener implements View.OnClickListener {

    final SearchMeetListView listView;

    SearchMeetListLoadMoreListener(SearchMeetListView listView) {
        this.listView = listView;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Repeated clicks are ignored until loading is cleared elsewhere.
        if (!listView.loading) {
            // 标志当前是否正在加载更多
            listView.loading = true;

            // 改变加载更多的文字显示
            listView.loadingText.setText(listView.getContext().getResources().getString(R.string.loading));

            // View - 加载更多Visible
            listView.loadingView.setVisibility(View.VISIBLE);

            // 更新页
            if (listView.loadMoreListener != null) {
                listView.loadMoreListener.onRefresh();
            }
        }
    }
}
