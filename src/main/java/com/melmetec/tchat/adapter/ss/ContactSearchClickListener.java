/*
 * Click handler that passes one matched contact from a search row to the owning adapter's
 * listener, so the search result action is handled outside the list.
 */
package com.melmetec.tchat.adapter.ss;

import android.view.View;

import com.melmetec.tchat.http.ss.bean.ContectMatchModel;

class ContactSearchClickListener implements View.OnClickListener {
    final SsContactSearchAdapter.SearchItemHolder holder;
    private final ContectMatchModel contactMatch;

    ContactSearchClickListener(SsContactSearchAdapter.SearchItemHolder holder, ContectMatchModel contactMatch) {
        this.holder = holder;
        this.contactMatch = contactMatch;
    }

    @Override
    public void onClick(View view) {
        // The listener is read through the holder at click time; when it is null the click is
        // ignored.
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onSearchItemClick(contactMatch);
        }
    }
}
