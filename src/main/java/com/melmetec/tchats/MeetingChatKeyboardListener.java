package com.melmetec.tchats;

import com.melmetec.tchat.view.KeyBoardListenerRelativeLayout;

class MeetingChatKeyboardListener implements KeyBoardListenerRelativeLayout.OnSoftKeyboardListener {
    final MeetingChatActivity activity;

    MeetingChatKeyboardListener(MeetingChatActivity activity) {
        this.activity = activity;
    }

    /** 键盘弹出 */
    @Override
    public void onKeyboardShown() {
        // Defers the work through postScrollToBottom instead of acting during the keyboard change.
        activity.postScrollToBottom();
    }

    @Override
    public void onKeyboardHidden() {
    }
}
