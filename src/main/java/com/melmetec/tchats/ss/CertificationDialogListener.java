/*
 * Dialog position callback for the certification settings screen: position 0 finishes the
 * activity, any other position does nothing, and false is always returned.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.listener.PositionClickListener;

class CertificationDialogListener implements PositionClickListener
{
    final SsSettingCertificationActivity activity;

    CertificationDialogListener(SsSettingCertificationActivity activity)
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
