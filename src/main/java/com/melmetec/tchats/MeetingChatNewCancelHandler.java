package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

class MeetingChatNewCancelHandler extends Handler {
    final MeetingChatNewMenuHandler parent;

    MeetingChatNewCancelHandler(MeetingChatNewMenuHandler parent) {
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 101 is the confirm code. Other buttons do nothing.
            case 101:
                parent.activity.dismissMeeting();
                break;
        }
    }
}
