/*
 * Handler on the settings screen that, after the base Handler processing, sends the user back to
 * login through UserManager when a message with what 101 arrives; other codes do nothing.
 */
package com.melmetec.tchats.ss;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchats.UserManager;

/**
 * Set up message handler.
 */
class SetUpMessageHandler extends Handler
{
    final SsSettingSetUpActivity activity;

    SetUpMessageHandler(SsSettingSetUpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 101:
                UserManager.getInstance().backToLogin(activity);
                break;
        }
    }
}
