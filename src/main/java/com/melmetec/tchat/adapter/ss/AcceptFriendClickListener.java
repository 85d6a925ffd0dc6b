/*
 * Click handler for one new-friend row's accept button: it fetches the row's message by the stored
 * position and passes its contact details to the adapter's listener.
 */
package com.melmetec.tchat.adapter.ss;

import android.view.View;

class AcceptFriendClickListener implements View.OnClickListener {
    final SsNewFriendsAdapter adapter;
    private final int position;

    AcceptFriendClickListener(SsNewFriendsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so a null listener makes the click do nothing.
        if (adapter.listener != null) {
            adapter.listener.onContactSelected(adapter.getMessage(position).getContactDetailInfor());
        }
    }
}
