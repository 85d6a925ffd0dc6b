/*
 * Click handler that calls the search activity's clearOrFinish() and leaves the choice between
 * clearing and finishing to that method.
 */
package com.melmetec.tchats.ss;

import android.view.View;

class SearchFriendRefreshClickListener implements android.view.View.OnClickListener {
    final SsSearchFriendActivity activity;

    SearchFriendRefreshClickListener(SsSearchFriendActivity paramSearchFriendActivity) {
        this.activity = paramSearchFriendActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.clearOrFinish();
    }
}
