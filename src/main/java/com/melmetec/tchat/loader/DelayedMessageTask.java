/*
 * Stores one message's what, arg1 and delay. run builds the owner's LoaderHandler on first use and
 * sends the message after delaySeconds converted to milliseconds; for example, 3 becomes 3000.
 */
package com.melmetec.tchat.loader;

import android.os.Message;

/**
 * Posts a delayed message to the loader's handler, creating the handler if needed.
 */
class DelayedMessageTask implements Runnable {
    final BaseAppLoader owner;
    private final int what;
    private final int arg;
    private final int delaySeconds;

    DelayedMessageTask(BaseAppLoader owner, int what, int arg, int delaySeconds) {
        this.owner = owner;
        this.what = what;
        this.arg = arg;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public void run() {
        if (owner.loaderHandler == null) {
            owner.loaderHandler = owner.new LoaderHandler();
        }
        Message msg = owner.loaderHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg;
        owner.loaderHandler.sendMessageDelayed(msg, delaySeconds * 1000);
    }
}
