/*
 * Delivers a video ratio change to the manager's listener when run on the UI thread. The listener
 * is read again at run time, so a listener cleared after posting leads only to an error log.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.log.Logger;

final class VideoRatioNotifyTask implements Runnable {

    final VoipUiCallbackRelay owner;

    final VideoRatio videoRatio;

    VideoRatioNotifyTask(VoipUiCallbackRelay owner, VideoRatio videoRatio) {
        this.owner = owner;
        this.videoRatio = videoRatio;
    }

    @Override
    public final void run() {
        if (owner.manager.listener == null) {
            Logger.error(CallManagerImpl.TAG, "notify ui fail , cb null");
        } else {
            owner.manager.listener.onVideoRatioChanged(videoRatio);
            Logger.d(CallManagerImpl.TAG, "notify ui success");
        }
    }

}
