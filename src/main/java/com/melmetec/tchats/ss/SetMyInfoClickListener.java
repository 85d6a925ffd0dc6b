package com.melmetec.tchats.ss;

import android.view.View;

/**
 * Set my information click listener.
 */
class SetMyInfoClickListener implements View.OnClickListener
{
    final SsSetMyInfo info;

    SetMyInfoClickListener(SsSetMyInfo info)
    {
        this.info = info;
    }

    @Override
    public void onClick(View v)
    {
        info.closeInputMethod(info);
        info.submit();
    }
}
