/*
 * Forwards the add-friend button of a contact-list row to the activity's friend request, passing
 * that row's matched contact unchanged.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.adapter.ss.SsAddFriensByContactListAdapter;
import com.melmetec.tchat.http.ss.bean.ContectMatchModel;

class ContactMatchSelectListener implements SsAddFriensByContactListAdapter.OnAddFriendClickListener {
    final SsAddFriendByContactListActivity activity;

    ContactMatchSelectListener(final SsAddFriendByContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddFriendClick(final ContectMatchModel contectMatch) {
        // This is the same call the search-result listener makes, so both lists request friends
        // the same way.
        activity.sendFriendRequest(contectMatch);

    }
}
