/*
 * Expands or opens the calendar list entry at the tapped position through the activity's calendar
 * adapter, passing 0 as the second argument.
 */
package com.melmetec.tchats;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for calendar list item click.
 */
class CalendarItemClickListener implements AdapterView.OnItemClickListener {
    final BaseMeetingListActivity activity;
    
    CalendarItemClickListener(BaseMeetingListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Taps are ignored until the calendar adapter exists.
        if (activity.calendarAdapter != null) {
            activity.calendarAdapter.expandOrOpen(position, 0);
        }
    }
}
