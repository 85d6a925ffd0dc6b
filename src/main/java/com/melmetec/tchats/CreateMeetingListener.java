/*
 * Handles the result of creating or joining a video meeting. On success it stores the meeting id
 * and checks which of the given members are online. On failure it shows an error and closes the
 * activity.
 */
package com.melmetec.tchats;

import android.util.Log;
import android.widget.Toast;

import com.melmetec.tchat.util.ErrorCodes;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMeetingManager;

import java.util.List;

class CreateMeetingListener
    implements ECMeetingManager.OnCreateOrJoinMeetingListener {
    final VideoActivity activity;
    private final List members;

    CreateMeetingListener(VideoActivity videoactivity, List list) {
        activity = videoactivity;
        // Members captured at construction and passed unchanged to checkMembersOnline.
        members = list;
    }

    @Override
    public void onCreateOrJoinMeeting(ECError eCError, String s) {
        Log.d("zhouqi", (new StringBuilder("createMeeting:")).append(eCError.errorCode).toString());
        // Code 200 is the only success; meetingId is set before checkMembersOnline runs.
        if(eCError.errorCode == 200) {
            activity.meetingId = s;
            activity.checkMembersOnline(members);
            return;
        } else {
            // The error code is turned into text through ErrorCodes, and then the activity
            // finishes.
            Toast.makeText(activity, ErrorCodes.getErrorMessage(eCError.errorCode), Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
    }
}
