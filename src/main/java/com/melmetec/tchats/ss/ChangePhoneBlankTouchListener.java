/*
 * Touch handler for blank areas of the change-phone screen that closes the soft keyboard when a
 * finger goes down.
 */
package com.melmetec.tchats.ss;

import android.view.MotionEvent;
import android.view.View;

/**
 * Change phone blank touch listener.
 */
class ChangePhoneBlankTouchListener implements View.OnTouchListener
{
    final SsSettingSafeChangePhoneActivity activity;

    ChangePhoneBlankTouchListener(SsSettingSafeChangePhoneActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            activity.closeInputMethod(activity);
            // Returning true consumes the down event, so the rest of that gesture is delivered
            // here; every other action returns false and is left unconsumed.
            handled = true;
        }

        return handled;
    }

}
