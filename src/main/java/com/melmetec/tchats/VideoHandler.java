/*
 * Handles messages for VideoActivity: what 101 hangs up the call and then finishes the activity,
 * and every other code is ignored.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

class VideoHandler extends Handler {
    final VideoActivity activity;

    VideoHandler(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        default:
            return;

        case 101:
            // hangUp runs before finish.
            activity.hangUp();
            activity.finish();
            return;
        }
    }
}
