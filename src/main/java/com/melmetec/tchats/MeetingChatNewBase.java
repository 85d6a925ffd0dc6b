package com.melmetec.tchats;

class MeetingChatNewBase extends MeetingChatActivityNew.RefreshTimerTask {
    final MeetingChatActivityNew activity;

    MeetingChatNewBase(MeetingChatActivityNew outer, MeetingChatActivityNew activity) {
        // The qualified super call binds the inner RefreshTimerTask to the outer activity
        // instance.
        outer.super();
        this.activity = activity;
    }
}
