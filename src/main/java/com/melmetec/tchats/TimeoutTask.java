/*
 * When run, invites the held members through inviteMembersByReply and then logs a fixed message.
 */
package com.melmetec.tchats;

import android.util.Log;

import java.util.List;

class TimeoutTask implements Runnable {
    final VideoActivity activity;
    private final List members;

    TimeoutTask(VideoActivity videoactivity, List list) {
        activity = videoactivity;
        members = list;
    }

    @Override
    public void run() {
        activity.inviteMembersByReply(members);
        Log.i("linmo", "\u65F6\u95F4\u5230\u4E86");
    }
}
