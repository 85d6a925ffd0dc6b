/*
 * Moves the activity's calendar to the next month when the button is clicked; this listener
 * reloads no marks or meetings itself.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * Listener for next month button click.
 */
class CalendarNextClickListener implements View.OnClickListener {
    final BaseMeetingListActivity activity;
    
    CalendarNextClickListener(BaseMeetingListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.calendar.goToNextMonth();
    }
}
