/*
 * Dialog position callback for the change-phone screen: position 0 finishes the activity, and
 * every position, including 0, returns false to the dialog.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.listener.PositionClickListener;

class ChangePhoneDialogListener implements PositionClickListener
{
    final SsSettingSafeChangePhoneActivity activity;

    ChangePhoneDialogListener(SsSettingSafeChangePhoneActivity activity)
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
