/*
 * Dialog position callback for the safe-phone settings screen: choosing position 0 finishes the
 * activity, and every position returns false to the dialog.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.listener.PositionClickListener;

/**
 * Safe phone dialog listener.
 */
class SafePhoneDialogListener implements PositionClickListener
{
    final SsSettingSafePhoneActivity activity;

    SafePhoneDialogListener(SsSettingSafePhoneActivity activity)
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
