package com.melmetec.tchats;

class MeetingDetailBase extends MeetingDetailActivity.TimerTickTask {
    final MeetingDetailActivity activity;

    MeetingDetailBase(MeetingDetailActivity outer, MeetingDetailActivity activity) {
        // The qualified super call binds the inner TimerTickTask to the outer activity instance.
        outer.super();
        this.activity = activity;
    }
}
