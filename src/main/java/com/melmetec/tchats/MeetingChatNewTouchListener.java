package com.melmetec.tchats;

import android.view.MotionEvent;
import android.view.View;

class MeetingChatNewTouchListener implements View.OnTouchListener {
    final MeetingChatActivityNew activity;

    MeetingChatNewTouchListener(MeetingChatActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the list still scrolls and receives
        // clicks.
        activity.closeInputMethod(activity);
        return false;
    }
}
