/*
 * Handles the reply to inviting members into a meeting. It logs the error code and, for any code
 * other than 200, shows a short toast with a fixed prefix followed by the code; success shows
 * nothing.
 */
package com.melmetec.tchats;

import android.util.Log;
import android.widget.Toast;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMeetingManager;

class InviteMembersFeedbackListener
    implements ECMeetingManager.OnInviteMembersJoinToMeetingListener {
    final VideoActivity activity;

    InviteMembersFeedbackListener(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    @Override
    public void onInviteMembersJoinToMeeting(ECError eCError, String s) {
        Log.d("zhouqi", (new StringBuilder("inviteMembers")).append(eCError.errorCode).toString());
        // The string argument is not used, and only the code decides.
        if(eCError.errorCode != 200)
            Toast.makeText(activity, (new StringBuilder("\u9080\u8BF7\u5931\u8D25:")).append(eCError.errorCode).toString(), Toast.LENGTH_SHORT).show();
    }
}
