package com.melmetec.tchats;

import java.util.TimerTask;

class VersionDetectTimerTask extends TimerTask {
    final VersionDetectActivity activity;

    VersionDetectTimerTask(VersionDetectActivity versiondetectactivity) {
        activity = versiondetectactivity;
    }

    @Override
    public void run() {
        // Stops both the timer and the task once tapCount reaches requiredTaps, then shows database
        // info.
        if(activity.tapCount >= activity.requiredTaps) {
            // Resets the count so a later detection run starts from zero.
            activity.tapCount = 0;
            activity.timer.cancel();
            activity.timer = null;
            activity.timerTask.cancel();
            activity.timerTask = null;
            activity.showDatabaseInfo();
        }
    }
}
