/*
 * Builds or refreshes a contacts fragment's list view from a given list, reading and writing the
 * fragment's adapter, footerText and contactCount as shared state. On the first run it creates the
 * adapter, wires it to the fragment and list view, adds a count footer and reports the build.
 * Later runs only update the footer text. Both paths then hand the list to the adapter, notify it
 * and restore the scroll position.
 */
package com.melmetec.tchat.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melmetec.tchat.adapter.ContactListAdapter;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

class BaseContactsRefreshRunnable implements Runnable {
    final BaseContactsFragment fragment;
    private final ArrayList contactsList;

    BaseContactsRefreshRunnable(BaseContactsFragment contactsFragment, ArrayList contactsList) {
        this.fragment = contactsFragment;
        this.contactsList = contactsList;
    }

    @Override
    public void run() {
        ArrayList filterList = this.contactsList;
        // A null list is only logged; it still reaches the adapter below.
        if (this.contactsList == null) {
            this.fragment.logInfo("[refreshContactsListUI] -- 联系人列表是空的 contactsList is empty **** ");
        }
        // Stays 0 on the first build, so the new list starts at the top. On later runs it keeps
        // the current top row, so a refresh does not jump.
        int firstVisibleItem = 0;
        if (this.fragment.contactListAdapter == null) {
            this.fragment.contactListAdapter = new ContactListAdapter(App.appContext, 1, this.fragment.singlePick, this.fragment.hideDirEntry);
            this.fragment.contactListAdapter.setResultListener(this.fragment);
            this.fragment.contactListAdapter.setListView(this.fragment.contactListView);
            this.fragment.contactListAdapter.setContacts(filterList);
            // The footer is inflated only once, together with the adapter. footerText is stored on
            // the fragment so that later runs can change it without inflating again.
            View footerView = LayoutInflater.from(this.fragment.context).inflate(R.layout.listview_footerview, null);
            this.fragment.footerText = (TextView) footerView.findViewById(R.id.footer);
            // The footer is shown, e.g. "12个联系人" (12 contacts), only when showCount is set and
            // contactCount is above 0; otherwise it is hidden.
            if (this.fragment.showCount) {
                if (this.fragment.contactCount > 0) {
                    this.fragment.footerText.setText(new StringBuilder(String.valueOf(this.fragment.contactCount)).append("个联系人").toString());
                    this.fragment.footerText.setVisibility(View.VISIBLE);
                } else {
                    this.fragment.footerText.setVisibility(View.GONE);
                }
            } else {
                this.fragment.footerText.setVisibility(View.GONE);
            }
            // Added before setAdapter because older Android list views accept footers only before
            // an adapter is set; the false argument makes the footer not selectable.
            this.fragment.contactListView.addFooterView(footerView, null, false);
            this.fragment.contactListView.setAdapter(this.fragment.contactListAdapter);
            // Reported as 0 (the contact list) only on the first build.
            this.fragment.onAdapterCreated(0);
        } else {
            firstVisibleItem = this.fragment.contactListView.getFirstVisiblePosition();
            // This is the same show rule as the first build, written as its negation.
            if (this.fragment.contactCount <= 0 || !this.fragment.showCount) {
                this.fragment.footerText.setVisibility(View.GONE);
            } else {
                this.fragment.footerText.setText(new StringBuilder(String.valueOf(this.fragment.contactCount)).append("个联系人").toString());
                this.fragment.footerText.setVisibility(View.VISIBLE);
            }
        }
        // Runs on both paths; notifyDataSetChanged then redraws the rows for the new list.
        this.fragment.contactListAdapter.setContacts(filterList);
        this.fragment.contactListAdapter.notifyDataSetChanged();
        // Restores the row saved above, or row 0 on the first build.
        this.fragment.contactListView.setSelection(firstVisibleItem);
    }
}
