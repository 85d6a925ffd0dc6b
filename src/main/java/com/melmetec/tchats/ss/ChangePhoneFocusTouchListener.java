/*
 * Touch handler that opens the soft keyboard for the touched view on every touch event, returning
 * false so the view's own touch handling still runs.
 */
package com.melmetec.tchats.ss;

import android.view.MotionEvent;
import android.view.View;

/**
 * Change phone focus touch listener.
 */
class ChangePhoneFocusTouchListener implements View.OnTouchListener
{
    final SsSettingSafeChangePhoneActivity activity;

    ChangePhoneFocusTouchListener(SsSettingSafeChangePhoneActivity activity)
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
