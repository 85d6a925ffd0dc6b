/*
 * Handles dialog replies for one contact id. On what 101 it looks the contact up in the fragment's
 * data manager and opens a chat with it. On what 100 it clears selectedContacts. Other values are
 * ignored.
 */
package com.melmetec.tchat.fragment;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.message.bean.ContactBaseInfor;

class ContactLoadHandler extends Handler {
    final SelectContactWithOrgListFragment fragment;
    private final long contactId;

    ContactLoadHandler(SelectContactWithOrgListFragment selectContactWithOrgListFragment, long contactId) {
        fragment = selectContactWithOrgListFragment;
        this.contactId = contactId;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 101) {
            // The lookup happens when the reply arrives, so it sees the data manager's current
            // state.
            ContactBaseInfor contactInfo = fragment.contactDataManager.getContact(contactId);
            fragment.openChat(contactInfo);
        } else if (msg.what == 100) {
            fragment.selectedContacts.clear();
        }
    }
}
