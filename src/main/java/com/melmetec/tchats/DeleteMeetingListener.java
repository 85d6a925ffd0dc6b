/*
 * Receives the result of dismissing a meeting and only logs the error code and message; success
 * and failure take the same path and the activity is not touched.
 */
package com.melmetec.tchats;

import android.util.Log;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMeetingManager;

class DeleteMeetingListener
    implements ECMeetingManager.OnDeleteMeetingListener {
    final VideoActivity activity;

    DeleteMeetingListener(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    @Override
    public void onMeetingDismiss(ECError eCError, String s) {
        // The string argument is not used.
        Log.i("linmo", (new StringBuilder("deleteMultiMeetingByType")).append(eCError.errorCode).append(eCError.errorMsg).toString());
    }
}
