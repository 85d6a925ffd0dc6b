/*
 * Calls the activity's loadData when the refresh button is clicked, so each click reloads the
 * meeting list data.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * Listener for refresh button click.
 */
class MeetingListRefreshClickListener implements View.OnClickListener {
    final BaseMeetingListActivity activity;
    
    MeetingListRefreshClickListener(BaseMeetingListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.loadData();
    }
}
