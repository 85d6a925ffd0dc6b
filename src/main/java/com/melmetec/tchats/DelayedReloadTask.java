/*
 * Calls the activity's loadAllMeetings when run and keeps no state of its own.
 */
package com.melmetec.tchats;

/**
 * Task that reloads all meetings.
 */
class DelayedReloadTask implements Runnable {
    final BaseMeetingListActivity activity;
    
    DelayedReloadTask(BaseMeetingListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.loadAllMeetings();
    }
}
