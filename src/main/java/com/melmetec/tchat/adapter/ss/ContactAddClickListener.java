/*
 * Click handler that passes one matched contact to the listener of the adapter owning the row
 * holder, so adding the friend is handled outside the list.
 */
package com.melmetec.tchat.adapter.ss;

import android.view.View;

import com.melmetec.tchat.http.ss.bean.ContectMatchModel;

class ContactAddClickListener implements View.OnClickListener {
    final SsAddFriensByContactListAdapter.ContactItemHolder holder;
    private final ContectMatchModel contactMatch;

    ContactAddClickListener(SsAddFriensByContactListAdapter.ContactItemHolder holder, ContectMatchModel contactMatch) {
        this.holder = holder;
        this.contactMatch = contactMatch;
    }

    @Override
    public void onClick(View view) {
        // The listener is looked up through the holder when the click happens, so a null listener
        // turns the click into a no-op.
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onAddFriendClick(contactMatch);
        }
    }
}
