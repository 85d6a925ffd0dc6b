/*
 * Decides whether to show the today button when the agenda list stops scrolling. It reads the
 * first visible row and the row just before the last visible one, and takes a title for each from
 * its tree level. Each title is compared with today's date in two formats. The button is shown
 * only when neither title matches today, and onScroll does nothing.
 */
package com.melmetec.tchats;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.melmetec.tchat.message.bean.MeetingTreeElement;
import com.melmetec.tchat.util.TimeUtils;

import java.util.Date;

/**
 * Scroll listener for sticky header in agenda view.
 */
class StickyHeaderScrollListener implements AbsListView.OnScrollListener {
    final BaseMeetingListActivity activity;
    
    StickyHeaderScrollListener(BaseMeetingListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        String topTitle = null;
        String bottomTitle = null;
        // Today is taken in two forms, the activity's today string and the calendar's date format,
        // and a title that equals either one counts as today.
        String todaystr = activity.getTodayString();
        String currentDateStr = activity.calendar.formatDate(new Date());
        // Only the idle state is handled; a null or empty element list leaves the button as it
        // was.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && activity.displayElements != null
                && activity.displayElements.size() != 0) {
            // The visible positions index displayElements directly, with no adjustment for header
            // rows.
            int index = view.getFirstVisiblePosition();
            int last = view.getLastVisiblePosition();
            Log.i("heheda", "Position " + index + "--" + last);
            MeetingTreeElement topItem = activity.displayElements.get(index);
            int topItemLevel = topItem.getParentLevel();
            // Uses last - 1, the item before the last visible one; with a single visible row at
            // index 0, that row itself is used.
            last = Math.max(last, 1);
            MeetingTreeElement bottomItem = activity.displayElements.get(last - 1);
            int bottomItemLevel = bottomItem.getParentLevel();

            // Rows at level 0 and 1 are titled by meeting name; rows at level 2 are titled by the
            // date of their first extended info's start time.
            switch (topItemLevel) {
                case 0:
                    topTitle = activity.displayElements.get(index).getMeetingInfo().getName();
                    break;
                case 1:
                    topTitle = activity.displayElements.get(index).getMeetingInfo().getName();
                    break;
                case 2:
                    // A level-2 row with no meeting info or no extended infos leaves the title
                    // null, which counts as not today.
                    if (activity.displayElements.get(index).getMeetingInfo() != null
                            && activity.displayElements.get(index).getMeetingInfo().getExtInfos() != null
                            && activity.displayElements.get(index).getMeetingInfo().getExtInfos().size() > 0) {
                        long time = TimeUtils.parseDate(activity.displayElements.get(index)
                                .getMeetingInfo().getExtInfos().get(0).startTime);
                        // The start time is parsed to milliseconds and formatted with the
                        // calendar's date format, so it can equal currentDateStr.
                        topTitle = activity.calendar.formatDate(new Date(time));
                    }
                default:
                    break;
            }
            boolean topShowsToday = false;
            boolean bottomShowsToday = false;
            // A null or empty title, or an empty current date, keeps topShowsToday false.
            if (!TextUtils.isEmpty(topTitle) && !TextUtils.isEmpty(currentDateStr)) {
                if ((!topTitle.equals(currentDateStr)) && (!topTitle.equals(todaystr))) {
                    topShowsToday = false;
                } else {
                    topShowsToday = true;
                }
            }
            // The bottom title is taken the same way, from the row at last - 1.
            switch (bottomItemLevel) {
                case 0:
                    bottomTitle = activity.displayElements.get(last - 1).getMeetingInfo().getName();
                    break;
                case 1:
                    bottomTitle = activity.displayElements.get(last - 1).getMeetingInfo().getName();
                    break;
                case 2:
                    if (activity.displayElements.get(last - 1).getMeetingInfo() != null
                            && activity.displayElements.get(last - 1).getMeetingInfo().getExtInfos() != null
                            && activity.displayElements.get(last - 1).getMeetingInfo().getExtInfos().size() > 0) {
                        long time = TimeUtils.parseDate(activity.displayElements.get(last - 1)
                                .getMeetingInfo().getExtInfos().get(0).startTime);
                        bottomTitle = activity.calendar.formatDate(new Date(time));
                    }
                default:
                    break;
            }
            if (!TextUtils.isEmpty(bottomTitle) && !TextUtils.isEmpty(currentDateStr)) {
                if ((!bottomTitle.equals(currentDateStr))
                        && (!bottomTitle.equals(todaystr))) {
                    bottomShowsToday = false;
                } else {
                    bottomShowsToday = true;
                }
            }

            // For example, if the top row shows a meeting name and the bottom row's date is today,
            // bottomShowsToday is true and the button is hidden; the button shows only when both
            // flags are false.
            if (topShowsToday == false && bottomShowsToday == false) {
                activity.todayButton.setVisibility(View.VISIBLE);
            } else {
                activity.todayButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Nothing is tracked during scrolling; all the work waits for the idle state.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
