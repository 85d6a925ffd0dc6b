/*
 * Clears the meeting search box on click; setText notifies the field's text watchers with the new
 * empty text.
 */
package com.melmetec.tchats;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final SearchMeetingListActivity activity;
    
    ClearSearchClickListener(SearchMeetingListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.searchEdit.setText("");
    }
}
