package com.melmetec.tchats;

import android.view.MotionEvent;
import android.view.View;

class MeetingChatTouchListener implements View.OnTouchListener {
    final MeetingChatActivity activity;

    MeetingChatTouchListener(MeetingChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.closeInputMethod(activity);
        // Returning false leaves the event unconsumed, so the view still scrolls and receives
        // clicks.
        return false;
    }
}
