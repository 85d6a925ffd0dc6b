/*
 * A timer task that restarts the message fragment's loader and then clears refreshScheduled; it
 * runs on the Timer's thread, not the UI thread.
 */
package com.melmetec.tchat.fragment;

import java.util.TimerTask;

class MessagePollTask extends TimerTask {
    final SsMessageFragment fragment;

    MessagePollTask(SsMessageFragment messageFragment) {
        fragment = messageFragment;
    }

    @Override
    public void run() {
        fragment.restartLoader();
        fragment.refreshScheduled = false;
    }
}
