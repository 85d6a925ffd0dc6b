package com.melmetec.tchats;

import android.os.AsyncTask;

import com.melmetec.tchat.contact.filter.GroupStartTimeComparator;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * AsyncTask for loading group data in background.
 */
class LoadGroupsTask extends AsyncTask<Void, Void, ArrayList<GroupInfor>> {
    final BaseMeetingListActivity activity;
    
    LoadGroupsTask(BaseMeetingListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<GroupInfor> doInBackground(Void... unused) {
        return loadGroupsInBackground();
    }

    @Override
    protected void onPostExecute(ArrayList<GroupInfor> result) {
        showGroups(result);
    }
    
    /**
     * Loads up to 20 groups of type 3 for the current user, positioned by activity.createdTime.
     * That value is normalised through a format and parse round trip.
     */
    protected ArrayList<GroupInfor> loadGroupsInBackground() {
        int userId = UserManager.getInstance().getCurrentUserId();
        return WiDbHelperMgr.getInstance().getGroupDao().queryGroups(userId, 3,
                TimeUtils.parseTime(TimeUtils.formatTime(activity.createdTime)), 20);
    }
    
    protected void showGroups(ArrayList<GroupInfor> meetingGroups) {
        if (meetingGroups != null) {
            // The new results are appended to the list already held, so repeated loads add to it.
            activity.allGroups.addAll(meetingGroups);
            // The list is re-sorted and shown only when it holds at least 1 item. The start time
            // of the last item after sorting becomes createTime for the next load.
            if (activity.allGroups != null && activity.allGroups.size() > 0) {
                Collections.sort(activity.allGroups, new GroupStartTimeComparator());
                GroupInfor bottomItem = activity.allGroups.get(activity.allGroups.size() - 1);
                activity.createdTime = bottomItem.getExtInfo().getStartTime();
                activity.buildGroupedTree(activity.updateMeetingStatus(activity.allGroups));
                activity.adapter.setElements(activity.displayElements);
                activity.adapter.notifyDataSetChanged();
            }
        }
        if (activity.meetingListView != null) {
            // The pull-to-refresh indicator is cleared after 500 ms, even when no new data
            // arrived.
            App.mainHandler.postDelayed(new DelayedRefreshRunnable(this), 500);
        }
    }
}
