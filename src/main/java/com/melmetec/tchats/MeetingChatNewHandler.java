package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

class MeetingChatNewHandler extends Handler {
    final MeetingChatActivityNew activity;

    MeetingChatNewHandler(MeetingChatActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // There are no cases, so every message is ignored.
        switch (msg.what) {
        }
    }
}
