/*
 * Handles the result of changing the local video frame: code 200 sets videoPublished to false, and
 * any other code is logged as an error with its message, leaving the flag unchanged.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.log.Logger;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMeetingManager;

class SelfVideoFrameErrorListener
    implements ECMeetingManager.OnSelfVideoFrameChangedListener {
    final VideoActivity activity;

    SelfVideoFrameErrorListener(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    @Override
    public void onSelfVideoFrameChanged(boolean flag, ECError eCError) {
        // The boolean argument is not read; only the error code decides the branch.
        if(eCError.errorCode == 200) {
            activity.videoPublished = false;
            return;
        } else {
            Logger.error("VideoActivity", (new StringBuilder("onSelfVideoFrameChanged:")).append(eCError.errorCode).append("-----").append(eCError.errorMsg).toString());
            return;
        }
    }
}
