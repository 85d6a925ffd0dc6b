/*
 * Blocks whichever thread runs it for 2000 ms with SystemClock.sleep, then finishes the voice
 * activity.
 */
package com.melmetec.tchats;

import android.os.SystemClock;

class ExitAfter2sRunnable implements Runnable {
    
    final SingleVoiceActivity activity;
    
    ExitAfter2sRunnable(SingleVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SystemClock.sleep(2000);
        this.activity.finish();
    }
    
}
