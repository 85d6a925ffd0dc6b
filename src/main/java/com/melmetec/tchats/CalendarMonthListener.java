/*
 * When the calendar moves to another month, writes the year and month into the title and reloads
 * the calendar marks for that month.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.view.MyCalendar;

/**
 * Listener for calendar month change events.
 */
class CalendarMonthListener implements MyCalendar.OnMonthChangeListener {
    final BaseMeetingListActivity activity;
    
    CalendarMonthListener(BaseMeetingListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onMonthChange(int year, int month) {
        // The month is appended as given, with no zero padding, so month 3 appears as 3月.
        activity.monthTitle.setText(new StringBuilder().append(year).append("年").append(month).append("月")
                .toString());
        activity.loadCalendarMarks();
    }
}
