/*
 * Receives the choice from the meeting message operation popup. For what 5 it copies the text of
 * the holder's right content view to the clipboard; any other what value does nothing.
 */
package com.melmetec.tchat.adapter;

import android.os.Handler;
import android.os.Message;

class MeetingChatCopyHandler extends Handler {
    final MeetingChatLongClickListener listener;
    private final MeetingChatAdapter.ViewHolder holder;

    MeetingChatCopyHandler(MeetingChatLongClickListener listener, MeetingChatAdapter.ViewHolder holder) {
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                // copy
                MeetingChatAdapter.copyToClipboard(holder.rightContent.getText().toString(), listener.adapter.context);
                break;
            default:
                break;
        }
    }
}
