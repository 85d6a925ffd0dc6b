package com.melmetec.tchats;

/**
 * Runnable to notify list view that refresh is complete.
 */
class DelayedRefreshRunnable implements Runnable {
    final LoadGroupsTask task;
    
    DelayedRefreshRunnable(LoadGroupsTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        task.activity.meetingListView.onRefreshComplete();
    }
}
