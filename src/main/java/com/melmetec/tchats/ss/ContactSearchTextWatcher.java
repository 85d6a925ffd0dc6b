/*
 * Drives the contact search from the search box. Only onTextChanged acts, choosing between the
 * no-result state and filtering.
 */
package com.melmetec.tchats.ss;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ContactSearchTextWatcher implements TextWatcher {
    final SsAddFriendByContactListActivity activity;

    ContactSearchTextWatcher(final SsAddFriendByContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        if (TextUtils.isEmpty(s)) {
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s,
            final int start,
            final int count,
            final int after) {
        if (TextUtils.isEmpty(s)) {
        }
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        if (TextUtils.isEmpty(s)) {
            // An empty box shows the no-result state instead of filtering.
            activity.showNoResult();
        } else {
            // The whole current text goes in as the single element of the array; start, before and
            // count are not used.
            activity.filterContacts(new CharSequence[] { s });
        }
    }
}
