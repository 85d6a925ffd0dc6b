/*
 * When an item in the selected-contacts strip is tapped, removes that contact with
 * selectContact(false, info) and then scrolls the strip to the item before it.
 */
package com.melmetec.tchat.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.melmetec.tchat.message.bean.ContactBaseInfor;

class SelectContactItemClickListener implements AdapterView.OnItemClickListener {
    final SelectContactWithOrgListFragment fragment;

    SelectContactItemClickListener(SelectContactWithOrgListFragment selectContactWithOrgListFragment) {
        fragment = selectContactWithOrgListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the selected adapter's items directly, with no header offset.
        ContactBaseInfor info = fragment.selectedAdapter.getItems().get(position);
        fragment.logDebug("[mIconListItemClickListener] -- position : " + position + ", info :" + info);
        fragment.selectContact(false, info);
        // Tapping position 3 scrolls to 2, while tapping 0 gives -1 and no scroll. The count is
        // read after deselection, so a shrunken strip is respected.
        int scrollPosition = position - 1;
        if (scrollPosition >= 0 && scrollPosition < fragment.selectedContactsView.getAdapter().getCount()) {
            fragment.selectedContactsView.setSelection(scrollPosition);
        }
    }
}
