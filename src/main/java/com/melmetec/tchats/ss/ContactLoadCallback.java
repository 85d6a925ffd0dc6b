/*
 * Loads the phone book into the activity and syncs it, then reads that stored list again when
 * loading finishes.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.http.AsyncTest;
import com.melmetec.tchat.util.ContactLoaderUtil;

class ContactLoadCallback implements AsyncTest.Callback {
    final SsAddFriendByContactListActivity activity;

    ContactLoadCallback(final SsAddFriendByContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // The loaded phone book is matched against the server's accounts.
        activity.matchPhoneContacts(activity.phoneContactList);
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onStart() {
        // Stored on the activity so that onFinish reads the same list; onStart must therefore run
        // before onFinish.
        activity.phoneContactList = ContactLoaderUtil.loadContacts();
        // ****同步通讯录联系人
        activity.syncContacts(activity.phoneContactList);
    }
}
