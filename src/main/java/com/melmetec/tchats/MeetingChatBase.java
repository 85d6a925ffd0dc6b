package com.melmetec.tchats;

class MeetingChatBase extends MeetingChatActivity.RefreshTask {
    final MeetingChatActivity activity;

    MeetingChatBase(MeetingChatActivity outer, MeetingChatActivity activity) {
        // The qualified super call binds the inner RefreshTask to the outer activity instance.
        outer.super();
        this.activity = activity;
    }
}
