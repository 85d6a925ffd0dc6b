/*
 * After each edit of the search box, passes the text to onSearchTextChanged and then shows the
 * side bar only while the box is empty. The visibility change is skipped until both the adapter
 * and the side bar exist. The before and during text callbacks do nothing.
 */
package com.melmetec.tchat.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SelectContactWithOrgListFragment fragment;

    SearchTextWatcher(SelectContactWithOrgListFragment selectContactWithOrgListFragment) {
        fragment = selectContactWithOrgListFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.onSearchTextChanged(s);
        if (fragment.contactListAdapter != null && fragment.sideBar != null) {
            // Reads searchEdit again rather than s, so visibility follows the box's current text.
            if (TextUtils.isEmpty(fragment.searchEdit.getText())) {
                fragment.sideBar.setVisibility(View.VISIBLE);
            } else {
                fragment.sideBar.setVisibility(View.GONE);
            }
        }
    }
}
