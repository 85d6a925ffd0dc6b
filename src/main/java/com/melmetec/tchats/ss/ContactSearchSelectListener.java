/*
 * Sends a friend request for the contact picked from a search result row by passing it straight to
 * the activity.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.adapter.ss.SsContactSearchAdapter;
import com.melmetec.tchat.http.ss.bean.ContectMatchModel;

class ContactSearchSelectListener implements SsContactSearchAdapter.OnSearchItemClickListener {
    final SsAddFriendByContactListActivity activity;

    ContactSearchSelectListener(final SsAddFriendByContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchItemClick(final ContectMatchModel contectMatch) {
        // No filtering or confirmation happens at this step.
        activity.sendFriendRequest(contectMatch);
    }
}
