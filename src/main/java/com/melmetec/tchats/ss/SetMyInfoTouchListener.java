/*
 * Touch handler for the profile screen that closes the keyboard when a finger goes down.
 */
package com.melmetec.tchats.ss;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set my information touch listener.
 */
class SetMyInfoTouchListener implements View.OnTouchListener
{
    final SsSetMyInfo activity;

    SetMyInfoTouchListener(SsSetMyInfo activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean ret = false;
        // Here keyboard will be hidden by motion event.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            activity.closeInputMethod(activity);
            // Only ACTION_DOWN is consumed, so the later events of the gesture still arrive here
            // and return false.
            ret = true;
        }
        return ret;
    }
}
