/*
 * Tracks whether the local video is published. Every callback logs the code and message. Code 200
 * sets videoPublished to true and logs the new value; other codes are logged as errors and leave
 * the flag unchanged.
 */
package com.melmetec.tchats;

import android.util.Log;

import com.melmetec.tchat.log.Logger;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMeetingManager;

class SelfVideoFrameStateListener
    implements ECMeetingManager.OnSelfVideoFrameChangedListener {
    final VideoActivity activity;

    SelfVideoFrameStateListener(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    @Override
    public void onSelfVideoFrameChanged(boolean flag, ECError eCError) {
        // Logged before the branch, so failures show up in both logs.
        Log.i("linmo", (new StringBuilder(String.valueOf(eCError.errorCode))).append("---").append(eCError.errorMsg).toString());
        // The boolean argument is ignored; only the code decides.
        if(eCError.errorCode == 200) {
            activity.videoPublished = true;
            // Produces for example "onSelfVideoFrameChanged:200true".
            Log.i("linmo", (new StringBuilder("onSelfVideoFrameChanged:")).append(eCError.errorCode).append(activity.videoPublished).toString());
            return;
        } else {
            Logger.error("VideoActivity", (new StringBuilder("onSelfVideoFrameChanged:")).append(eCError.errorCode).append("-----").append(eCError.errorMsg).toString());
            return;
        }
    }
}
