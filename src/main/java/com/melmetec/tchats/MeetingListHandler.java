/*
 * Applies refresh requests on the handler's thread. A message with what 1 updates meeting status
 * in both element lists and pushes each list to its adapter. A message with what 2 redraws the
 * calendar marks.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that refreshes the meeting lists and calendar marks.
 */
class MeetingListHandler extends Handler {
    final BaseMeetingListActivity activity;
    
    MeetingListHandler(BaseMeetingListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Each list's status is updated before it is handed to its adapter; a null adapter
                // skips only that adapter's redraw.
                activity.updateTreeStatus(activity.displayElements);
                if (activity.adapter != null) {
                    activity.adapter.setElements(activity.displayElements);
                    activity.adapter.notifyDataSetChanged();
                }
                activity.updateTreeStatus(activity.treeElements);
                if (activity.calendarAdapter != null) {
                    activity.calendarAdapter.setElements(activity.treeElements);
                    activity.calendarAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                // Marks are read from activity.markedDates as they stand when the message is
                // handled, so that list must be filled before the message is sent.
                activity.calendar.applyMarks(activity.markedDates, 0);
                break;
            default:
                break;
        }
    }
}
