package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

class PersonDetailHandler extends Handler {
    final SsPersonDetailEditActivity activity;

    PersonDetailHandler(SsPersonDetailEditActivity sspersondetaileditact) {
        activity = sspersondetaileditact;
    }

    @Override
    public void handleMessage(Message message) {
        // What 3 opens the gallery picker and what 2 the camera; other codes are ignored.
        switch(message.what) {
        default:
            break;

        case 3:
            activity.pickPhoto();
            break;

        case 2:
            activity.takePhoto();
            break;
        }
    }
}
