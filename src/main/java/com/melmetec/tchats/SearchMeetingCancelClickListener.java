/*
 * Cancel handler for the meeting search list. It works through the shared ActivityStack singleton,
 * so which screen closes depends on that stack's order when the click happens.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.management.activity.ActivityStack;

/**
 * Closes whatever activity is on top of the app's stack.
 */
class SearchMeetingCancelClickListener implements View.OnClickListener {
    final SearchMeetingListActivity activity;
    
    SearchMeetingCancelClickListener(SearchMeetingListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ActivityStack.getInstance().finishTopActivity();
    }
}
