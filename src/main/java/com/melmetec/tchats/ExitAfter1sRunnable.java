/*
 * Blocks whichever thread runs it for 1000 ms with SystemClock.sleep, then finishes the voice
 * activity.
 */
package com.melmetec.tchats;

import android.os.SystemClock;

class ExitAfter1sRunnable implements Runnable {
    
    final SingleVoiceActivity activity;
    
    ExitAfter1sRunnable(SingleVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SystemClock.sleep(1000);
        this.activity.finish();
    }
    
}
