/*
 * Builds or refreshes the org contacts list of a contacts fragment, reading and writing its
 * contactAdapter, footerText and contactCount. On the first run it creates the adapter, adds a
 * count footer and calls onOrgTreeUpdated(0). Later runs only update the footer. Each run then
 * sets the contacts, refreshes the badge count, notifies the adapter and restores the top visible
 * row.
 */
package com.melmetec.tchat.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melmetec.tchat.adapter.SsContactListAdapter;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

class ContactsRefreshRunnable implements Runnable {
    final SsBaseContactsFragment fragment;
    private final ArrayList contactsList;
    private final ArrayList memberList;

    ContactsRefreshRunnable(SsBaseContactsFragment contactsFragment, ArrayList contactsList, ArrayList memberList) {
        fragment = contactsFragment;
        this.contactsList = contactsList;
        this.memberList = memberList;
    }

    @Override
    public void run() {
        View footerView;
        ArrayList filterList = contactsList;
        if (contactsList == null) {
            fragment.logInfo("[refreshContactsListUI] -- 联系人列表是空的 contactsList is empty **** ");
        }
        // The count comes from memberList, not contactsList. A null or empty memberList gives 0,
        // and 5 members give 5 whatever contactsList holds.
        if (memberList == null || memberList.size() == 0) {
            fragment.contactCount = 0;
        } else {
            fragment.contactCount = memberList.size();
        }
        // 0 on the first build so the list starts at the top; on later runs it holds the current
        // top row so the view does not jump.
        int firstVisibleItem = 0;
        if (fragment.contactAdapter == null) {
            fragment.contactAdapter = new SsContactListAdapter(App.appContext, 1, fragment.checkable, fragment.hasLoaded);
            fragment.contactAdapter.setOnCountChangeListener(fragment);
            fragment.contactAdapter.setListView(fragment.contactListView);
            fragment.contactAdapter.setContacts(filterList);
            // The footer is inflated only once; footerText is kept on the fragment for the refresh
            // path.
            footerView = LayoutInflater.from(fragment.context).inflate(R.layout.listview_footerview, null);
            fragment.footerText = (TextView) footerView.findViewById(R.id.footer);
            // The footer shows, e.g., "5个联系人" (5 contacts) only when countVisible is set and the
            // count is above 0.
            if (fragment.countVisible) {
                if (fragment.contactCount > 0) {
                    fragment.footerText.setText(new StringBuilder(String.valueOf(fragment.contactCount)).append("个联系人").toString());
                    fragment.footerText.setVisibility(View.VISIBLE);
                } else {
                    fragment.footerText.setVisibility(View.GONE);
                }
            } else {
                fragment.footerText.setVisibility(View.GONE);
            }
            // Added before setAdapter, as older Android list views require, and marked not
            // selectable.
            fragment.contactListView.addFooterView(footerView, null, false);
            fragment.contactListView.setAdapter(fragment.contactAdapter);
            fragment.onOrgTreeUpdated(0);
        } else {
            firstVisibleItem = fragment.contactListView.getFirstVisiblePosition();
            // This is the same show rule as the first build, in negated form.
            if (fragment.contactCount <= 0 || !fragment.countVisible) {
                fragment.footerText.setVisibility(View.GONE);
            } else {
                fragment.footerText.setText(new StringBuilder(String.valueOf(fragment.contactCount)).append("个联系人").toString());
                fragment.footerText.setVisibility(View.VISIBLE);
            }
        }
        fragment.contactAdapter.setContacts(filterList);
        // Called after setContacts, so the badge refresh works on the new list before the rows are
        // redrawn.
        fragment.refreshBadgeCount();
        fragment.contactAdapter.notifyDataSetChanged();
        fragment.contactListView.setSelection(firstVisibleItem);
    }
}
