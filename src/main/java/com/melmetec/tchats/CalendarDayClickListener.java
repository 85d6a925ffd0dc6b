/*
 * Handles a tap on a calendar day. A day from the adjacent month turns the calendar to that month
 * and reloads its marks and meetings. A day in the shown month loses any mark it has. In every
 * case the tapped day gets the gray highlight and becomes the activity's selected date.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.view.MyCalendar;
import com.valtetro.yunkang.R;

/**
 * Listener for calendar day click events.
 */
class CalendarDayClickListener implements MyCalendar.OnDayClickListener {
    final BaseMeetingListActivity activity;
    
    CalendarDayClickListener(BaseMeetingListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDayClick(int x, int y, String currentdate) {
        if (!TimeUtils.isFastClick()) {
            // Takes the text between the first and last dash as the month; for a value shaped like
            // Y-04-15 this yields 4, and the string needs at least two dashes.
            int clickMonth = Integer.parseInt(currentdate.substring(currentdate.indexOf("-") + 1,
                    currentdate.lastIndexOf("-")));
            // A difference of 1, or of -11 when the shown month is 1 and the tapped month is 12,
            // means the tapped day belongs to the previous month.
            if (activity.calendar.getCalendarMonth() - clickMonth == 1
                    || activity.calendar.getCalendarMonth() - clickMonth == -11) {
                activity.calendar.goToPreviousMonth();
                activity.loadCalendarMarks();
                activity.refreshCalendarMeeting();
            } else if (clickMonth - activity.calendar.getCalendarMonth() == 1
                    || clickMonth - activity.calendar.getCalendarMonth() == -11) {
                activity.calendar.goToNextMonth();
                activity.loadCalendarMarks();
                activity.refreshCalendarMeeting();
            } else {
                // A day in the shown month that carries a mark loses the mark and gets a white
                // background before it is selected.
                if (activity.calendar.hasMark(currentdate)) {
                    // 清除打的标记
                    activity.calendar.removeMark(currentdate);
                    activity.calendar.setCalendarDayBgColor(currentdate, R.drawable.calendar_mark_white);
                }
                activity.selectedDate = currentdate;
            }

            // Runs after any month change, so the gray highlight is set on the redrawn days.
            activity.calendar.refreshDays();
            activity.calendar.setCalendarDayBgColor(currentdate, R.drawable.calendar_mark_gray);// 点击时
            activity.selectedDate = currentdate;
            activity.refreshCalendarMeeting();
        }
    }
}
