/*
 * Shows the contact search view when clicked; ContactOptionClickListener hides it again.
 */
package com.melmetec.tchats.ss;

import android.view.View;

class ContactSyncClickListener implements View.OnClickListener {
    final SsAddFriendByContactListActivity activity;

    ContactSyncClickListener(final SsAddFriendByContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.showSearchView();
    }
}
