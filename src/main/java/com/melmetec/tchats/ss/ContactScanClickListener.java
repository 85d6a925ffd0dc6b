/*
 * Clears the current contact search on the add-friend-by-contacts screen each time the bound view
 * is clicked.
 */
package com.melmetec.tchats.ss;

import android.view.View;

class ContactScanClickListener implements View.OnClickListener {
    final SsAddFriendByContactListActivity activity;

    ContactScanClickListener(final SsAddFriendByContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.clearSearch();
    }
}
