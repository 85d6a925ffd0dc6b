/*
 * Handles the reply of the delete-conversation dialog for one list position. On what 101, with a
 * position inside the fragment's conversations, it deletes that conversation and its messages for
 * the current user from the message store and then reloads the conversations. Any other message,
 * or a position out of range, does nothing.
 */
package com.melmetec.tchat.fragment;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.message.bean.Conversation;
import com.melmetec.tchats.UserManager;

import java.util.List;

class DeleteConversationHandler extends Handler {
    final MessageLongClickListener listener;
    /**
     * An index into the conversations data; the caller has already subtracted the list header
     * count.
     */
    private final int position;

    DeleteConversationHandler(MessageLongClickListener longClickListener, int position) {
        listener = longClickListener;
        this.position = position;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:
                List<Conversation> data = listener.fragment.conversations;
                // The bounds are checked against the list as it is when the reply arrives, not
                // when the dialog was opened.
                if (!(data == null || position < 0 || position >= data.size())) {
                    if (!(data == null || position < 0)) {
                        Conversation conversation = data.get(position);
                        // A null entry skips the delete, but the list is still reloaded.
                        if (conversation != null) {
                            listener.fragment.messageStore.deleteConversationAndMessages(UserManager.getInstance().getCurrentUserId(), conversation.getConversationId(), conversation.isGroup());
                        }
                    }
                    listener.fragment.loadConversations();
                    break;
                }
                break;
        }
    }
}
