/*
 * Runs the meeting search with the whole current text after each edit, including when the text
 * becomes empty.
 */
package com.melmetec.tchats;

import android.text.Editable;

import com.melmetec.tchat.util.SimpleTextWatcher;

class SearchTextWatcher extends SimpleTextWatcher {

    final SearchMeetingListActivity activity;
    
    SearchTextWatcher(SearchMeetingListActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
        String key = s.toString();
        activity.search(key);
    }
    
}
