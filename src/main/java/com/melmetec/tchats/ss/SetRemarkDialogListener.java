/*
 * Dialog position callback for the contact remark screen: position 0 finishes the activity,
 * position 1 runs validateAndSave, and every position returns false.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.listener.PositionClickListener;

/**
 * Remark dialog position click listener.
 */
class SetRemarkDialogListener implements PositionClickListener
{
    final SsSetContactRemarkActivity activity;

    SetRemarkDialogListener(SsSetContactRemarkActivity activity)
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
        if (which == 1)
        {
            activity.validateAndSave();
        }
        return false;
    }
}
