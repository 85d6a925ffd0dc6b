/*
 * Opens the detail view for a tapped row of the filtered search results.
 */
package com.melmetec.tchats.ss;

import android.view.View;
import android.widget.AdapterView;


class ContactListItemClickListener implements AdapterView.OnItemClickListener {
    final SsAddFriendByContactListActivity activity;

    ContactListItemClickListener(final SsAddFriendByContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Nothing happens until the search adapter exists, and the position indexes the adapter's
        // filtered list, not the full contact list.
        if (activity.searchAdapter != null) {
            // ****打开联系人详情
            activity.openContactDetail(activity.searchAdapter.getFilteredContacts().get(position));
        }
    }
}
