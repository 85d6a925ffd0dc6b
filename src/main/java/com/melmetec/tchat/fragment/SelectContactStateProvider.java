/*
 * Answers selection-state questions from the fragment's maps. An org row is selected when its
 * position is a key in selectedOrgNodes, and a contact is selected when its id is in
 * selectedContacts. A contact is disabled when its id is in selectedMembers, and a null map
 * disables none. Org rows are never disabled.
 */
package com.melmetec.tchat.fragment;

class SelectContactStateProvider implements SelectContactWithOrgListFragment.ContactSelectCallback {
    final SelectContactWithOrgListFragment fragment;

    SelectContactStateProvider(SelectContactWithOrgListFragment selectContactWithOrgListFragment) {
        fragment = selectContactWithOrgListFragment;
    }

    @Override
    public boolean isOrgSelected(int position) {
        return fragment.selectedOrgNodes.containsKey(position);
    }

    @Override
    public boolean isContactSelected(long contactId) {
        return fragment.selectedContacts.containsKey(contactId);
    }

    @Override
    public boolean isContactDisabled(long contactId) {
        return fragment.selectedMembers != null && fragment.selectedMembers.containsKey(contactId);
    }

    @Override
    public boolean isOrgDisabled(int position) {
        return false;
    }
}
