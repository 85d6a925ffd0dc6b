/*
 * Receives the member list of a meeting. On code 200 it posts a BindMembersTask to the activity's
 * main looper so that views are bound on the UI thread; other codes are only logged.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.util.Log;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;

import java.util.List;

class QueryMembersListener
    implements ECMeetingManager.OnQueryMeetingMembersListener<ECMeetingMember> {
    final VideoActivity activity;

    QueryMembersListener(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    @Override
    public void onQueryMeetingMembers(ECError eCError, List list) {
        // Logs the count, or " null" when the list is null, so the logging itself never calls
        // size() on null.
        Log.d("zhouqi", (new StringBuilder("queryMeetingMembersByType:")).append(eCError.errorCode).append(list != null ? (new StringBuilder(" members:")).append(list.size()).toString() : " null").toString());
        // On 200 the list is passed on as it is, and BindMembersTask calls size() on it.
        if(eCError.errorCode == 200) {
            (new Handler(activity.getMainLooper())).post(new BindMembersTask(this, list));
        }
    }
}
