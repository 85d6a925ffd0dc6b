package com.melmetec.tchats;

import android.view.View;

class MeetingChatClickListener implements View.OnClickListener {
    final MeetingChatActivity activity;

    MeetingChatClickListener(MeetingChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any click on the view jumps to the bottom.
        activity.scrollToBottom();
    }
}
