/*
 * Moves the activity's calendar back one month when the button is clicked; this listener reloads
 * no marks or meetings itself.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * Listener for previous month button click.
 */
class CalendarPrevClickListener implements View.OnClickListener {
    final BaseMeetingListActivity activity;
    
    CalendarPrevClickListener(BaseMeetingListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.calendar.goToPreviousMonth();
    }
}
