/*
 * On long press, opens the meeting message operation popup anchored at the pressed view, with a
 * handler that copies the left content text. adapter.context must be an Activity for the cast.
 */
package com.melmetec.tchat.adapter;

import android.app.Activity;
import android.view.View;

import com.melmetec.tchat.view.PopupDialogManager;

class MeetingChatCopyLongClickListener implements View.OnLongClickListener {
    final MeetingChatAdapter adapter;
    private final MeetingChatAdapter.ViewHolder holder;

    MeetingChatCopyLongClickListener(MeetingChatAdapter adapter, MeetingChatAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        PopupDialogManager.getInstance().showMeetingDetailOperation((Activity) adapter.context, v, new MeetingChatCopyDetailHandler(this, holder));
        return false;
    }

}
