/*
 * Calls the activity's loadAllMeetings when run and keeps no state; its behavior is the same as
 * DelayedReloadTask.
 */
package com.melmetec.tchats;

/**
 * Task that reloads all meetings.
 */
class ScheduledReloadTask implements Runnable {
    final BaseMeetingListActivity activity;
    
    ScheduledReloadTask(BaseMeetingListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.loadAllMeetings();
    }
}
