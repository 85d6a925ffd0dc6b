/*
 * Position callback for settings dialogs: position 0 finishes SsSettingSetUpActivity, other
 * positions are ignored, and false is returned in every case.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.listener.PositionClickListener;

/**
 * Dialog listeners for system set up.
 */
class SetUpDialogListener implements PositionClickListener
{
    final SsSettingSetUpActivity activity;

    SetUpDialogListener(SsSettingSetUpActivity activity)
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
