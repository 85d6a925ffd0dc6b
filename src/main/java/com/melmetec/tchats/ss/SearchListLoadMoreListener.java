/*
 * Connects the search list's load-more event to the activity, which reloads the contacts each time
 * more rows are requested.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.view.SearchListView;

class SearchListLoadMoreListener implements SearchListView.OnLoadMoreListener {
    final SsAddFriendByContactListActivity activity;

    SearchListLoadMoreListener(final SsAddFriendByContactListActivity activity) {
        this.activity = activity;
    }

    /**
     * *****加载更多
     */
    @Override
    public void onLoadMore() {
        activity.reloadContacts();
    }
}
