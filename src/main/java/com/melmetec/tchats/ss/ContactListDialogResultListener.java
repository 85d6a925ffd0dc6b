/*
 * Finishes the contact-list add-friend screen when dialog position 0 is picked; other positions
 * keep it open.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.listener.PositionClickListener;

class ContactListDialogResultListener implements PositionClickListener {
    final SsAddFriendByContactListActivity activity;

    ContactListDialogResultListener(final SsAddFriendByContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClick(final int position) {
        if (position == 0) {
            activity.finish();
        }
        // The result is false for every position.
        return false;
    }
}
