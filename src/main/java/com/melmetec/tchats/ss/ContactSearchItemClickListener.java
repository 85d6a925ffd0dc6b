/*
 * Opens the detail view for a tapped row of the full contact list.
 */
package com.melmetec.tchats.ss;

import android.view.View;
import android.widget.AdapterView;


class ContactSearchItemClickListener implements AdapterView.OnItemClickListener {
    final SsAddFriendByContactListActivity activity;

    ContactSearchItemClickListener(final SsAddFriendByContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The size check drops taps at positions outside the list, for example position 5 on a
        // list of five entries.
        if (activity.contactList.size() > position) {
            activity.openContactDetail(activity.contactList.get(position));
        }
    }
}
