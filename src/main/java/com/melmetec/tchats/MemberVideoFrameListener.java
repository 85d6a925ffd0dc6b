/*
 * Receives notice that a remote member's video frame changed and only logs the error code; the
 * flag, the member strings and the activity are not used.
 */
package com.melmetec.tchats;

import android.util.Log;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMeetingManager;

class MemberVideoFrameListener
    implements ECMeetingManager.OnMemberVideoFrameChangedListener {
    final VideoActivity activity;

    MemberVideoFrameListener(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    @Override
    public void onMemberVideoFrameChanged(boolean flag, ECError eCError, String s, String s1) {
        Log.d("zhouqi", (new StringBuilder("onMemberVideoFrameChanged")).append(eCError.errorCode).toString());
    }
}
