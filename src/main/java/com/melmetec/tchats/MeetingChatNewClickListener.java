package com.melmetec.tchats;

import android.view.View;

class MeetingChatNewClickListener implements View.OnClickListener {
    final MeetingChatActivityNew activity;

    MeetingChatNewClickListener(MeetingChatActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any click on the view jumps to the bottom.
        activity.scrollToBottom();
    }
}
