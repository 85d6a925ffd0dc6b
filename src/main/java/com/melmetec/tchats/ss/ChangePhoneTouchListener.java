/*
 * On every touch it asks the activity to open the keyboard for the touched view, then returns
 * false so the event stays unconsumed.
 */
package com.melmetec.tchats.ss;

import android.view.MotionEvent;
import android.view.View;

class ChangePhoneTouchListener implements View.OnTouchListener
{
    final SsSettingSafeChangePhoneActivity activity;

    ChangePhoneTouchListener(SsSettingSafeChangePhoneActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        activity.openInputMethod(view);
        return false;
    }
}
