/*
 * Receives the choice from the meeting message operation popup. For what 5 it copies the text of
 * the holder's left content view to the clipboard through the adapter's context; any other choice
 * is ignored.
 */
package com.melmetec.tchat.adapter;

import android.os.Handler;
import android.os.Message;

class MeetingChatCopyDetailHandler extends Handler {
    final MeetingChatCopyLongClickListener listener;
    private final MeetingChatAdapter.ViewHolder holder;

    MeetingChatCopyDetailHandler(MeetingChatCopyLongClickListener listener, MeetingChatAdapter.ViewHolder holder) {
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                // copy
                MeetingChatAdapter.copyToClipboard(holder.leftContent.getText().toString(), listener.adapter.context);
                break;
            default:
                break;
        }
    }
}
