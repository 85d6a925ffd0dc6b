/*
 * Sends chooser messages on the icon screen to the activity's camera or gallery method.
 */
package com.melmetec.tchats.ss;

import android.os.Handler;
import android.os.Message;

/**
 * Photo chooser result: message 2 opens the camera, message 3 the gallery.
 */
class SetMyIconMessageHandler extends Handler
{
    final SsSetMyIcon activity;

    SetMyIconMessageHandler(SsSetMyIcon activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Only the what code is read, so arg1, arg2 and obj carry no data here, and any code other
        // than 2 or 3 is ignored.
        switch (msg.what)
        {
            case 2:
                activity.takePhoto();
                break;
            case 3:
                activity.pickFromGallery();
                break;
        }
    }
}
