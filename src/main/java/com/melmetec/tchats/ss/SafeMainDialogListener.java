/*
 * Dialog position callback for the safety settings screen: position 0 finishes the activity, other
 * positions do nothing, and false is always returned.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.listener.PositionClickListener;

class SafeMainDialogListener implements PositionClickListener
{
    final SsSettingSafeMainActivity activity;

    SafeMainDialogListener(SsSettingSafeMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onClick(int which)
    {
        if (which == 0)
        {
            activity.finish();
        }
        return false;
    }
}
