/*
 * Runnable that finishes the given VideoActivity when run.
 */
package com.melmetec.tchats;

class FinishTask implements Runnable {
    final VideoActivity activity;

    FinishTask(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
