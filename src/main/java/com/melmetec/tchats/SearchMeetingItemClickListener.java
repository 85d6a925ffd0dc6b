/*
 * Tapping a search result row asks the list adapter to expand or open that position, passing 0 as
 * the second argument.
 */
package com.melmetec.tchats;

import android.view.View;
import android.widget.AdapterView;

class SearchMeetingItemClickListener implements AdapterView.OnItemClickListener {
    
    final SearchMeetingListActivity activity;
    
    SearchMeetingItemClickListener(SearchMeetingListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        this.activity.adapter.expandOrOpen(position, 0);
    }
    
}
