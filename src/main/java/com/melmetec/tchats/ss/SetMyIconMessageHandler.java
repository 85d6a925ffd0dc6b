package com.melmetec.tchats.ss;

import android.os.Handler;
import android.os.Message;

/**
 * Photo chooser result: message 2 opens the camera, message 3 the gallery.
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
                icon.takePhoto();
                break;
            case 3:
                icon.pickFromGallery();
                break;
        }
    }
}
