/*
 * Sets the call state label to a call-ended text and finishes the voice activity; it touches a
 * view, so run it on the UI thread.
 */
package com.melmetec.tchats;

class EndCallRunnable implements Runnable {

    final SingleVoiceActivity activity;
    
    EndCallRunnable(SingleVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.stateView.setText("通话结束");
        this.activity.finish();
    }
    
}
