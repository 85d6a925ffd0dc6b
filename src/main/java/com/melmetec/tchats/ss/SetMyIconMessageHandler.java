package com.melmetec.tchats.ss;

import android.os.Handler;
import android.os.Message;

/**
 * Icon message handler.
 */
class SetMyIconMessageHandler extends Handler
{
    final SsSetMyIcon icon;

    SetMyIconMessageHandler(SsSetMyIcon icon)
    {
        this.icon = icon;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 2:
                icon.showLoadingDlg();
                break;
            case 3:
                icon.dismissLoadingDlg();
                break;
        }
    }
}
