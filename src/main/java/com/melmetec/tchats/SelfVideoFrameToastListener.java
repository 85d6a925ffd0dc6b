/*
 * Reports the outcome of publishing the local video. It logs every code, shows a short toast with
 * a fixed prefix and the code when the code is not 200, and sets videoPublished to true when it is
 * 200.
 */
package com.melmetec.tchats;

import android.util.Log;
import android.widget.Toast;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMeetingManager;

class SelfVideoFrameToastListener
    implements ECMeetingManager.OnSelfVideoFrameChangedListener {
    final VideoActivity activity;

    SelfVideoFrameToastListener(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    @Override
    public void onSelfVideoFrameChanged(boolean flag, ECError eCError) {
        // The boolean argument is unused, and this log runs before the branch, so both outcomes
        // are recorded.
        Log.d("zhouqi", (new StringBuilder("onSelfVideoFrameChanged")).append(eCError.errorCode).toString());
        // Only failures are shown; success marks the video as published.
        if(eCError.errorCode != 200)
            Toast.makeText(activity, (new StringBuilder("\u53D1\u5E03\u5934\u50CF\u5931\u8D25:")).append(eCError.errorCode).toString(), Toast.LENGTH_SHORT).show();
        else
            activity.videoPublished = true;
    }
}
