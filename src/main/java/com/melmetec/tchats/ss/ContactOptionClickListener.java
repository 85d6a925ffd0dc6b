/*
 * Hides the contact search view on the add-friend-by-contacts screen whenever the bound view is
 * clicked.
 */
package com.melmetec.tchats.ss;

import android.view.View;

class ContactOptionClickListener implements View.OnClickListener {
    final SsAddFriendByContactListActivity activity;

    ContactOptionClickListener(final SsAddFriendByContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.hideSearchView();
    }
}
