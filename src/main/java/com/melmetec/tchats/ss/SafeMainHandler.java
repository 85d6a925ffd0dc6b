/*
 * Handler held for the safety settings screen that passes each message on to the base Handler
 * implementation.
 */
package com.melmetec.tchats.ss;

import android.os.Handler;
import android.os.Message;

class SafeMainHandler extends Handler
{
    final SsSettingSafeMainActivity activity;

    SafeMainHandler(SsSettingSafeMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        int what = msg.what;
    }
}
