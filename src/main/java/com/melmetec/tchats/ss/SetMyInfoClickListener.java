/*
 * Submit button handler on the profile screen that closes the keyboard before calling the
 * activity's submit.
 */
package com.melmetec.tchats.ss;

import android.view.View;

/**
 * Set my information click listener.
 */
class SetMyInfoClickListener implements View.OnClickListener
{
    final SsSetMyInfo activity;

    SetMyInfoClickListener(SsSetMyInfo activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.closeInputMethod(activity);
        activity.submit();
    }
}
