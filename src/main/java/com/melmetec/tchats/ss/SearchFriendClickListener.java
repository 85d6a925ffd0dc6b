/*
 * Click handler that starts a friend search by calling search() on SsSearchFriendActivity,
 * whichever view was clicked.
 */
package com.melmetec.tchats.ss;

import android.view.View;

class SearchFriendClickListener implements android.view.View.OnClickListener {
    final SsSearchFriendActivity activity;

    SearchFriendClickListener(SsSearchFriendActivity paramSearchFriendActivity) {
        this.activity = paramSearchFriendActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.search();
    }
}
