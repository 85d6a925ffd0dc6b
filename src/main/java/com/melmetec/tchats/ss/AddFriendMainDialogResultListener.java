/*
 * Finishes the add-friend screen when dialog position 0 is chosen.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.listener.PositionClickListener;

class AddFriendMainDialogResultListener implements PositionClickListener {
    final SsAddFriendMainActivity activity;

    AddFriendMainDialogResultListener(final SsAddFriendMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClick(final int position) {
        if (position == 0) {
            activity.finish();
        }
        // Returns false for every position, including the one that finished the screen.
        return false;
    }

}
