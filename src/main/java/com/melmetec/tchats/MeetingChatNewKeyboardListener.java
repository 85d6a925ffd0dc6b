package com.melmetec.tchats;

import com.melmetec.tchat.view.KeyBoardListenerRelativeLayout;

class MeetingChatNewKeyboardListener implements KeyBoardListenerRelativeLayout.OnSoftKeyboardListener {
    final MeetingChatActivityNew activity;

    MeetingChatNewKeyboardListener(MeetingChatActivityNew activity) {
        this.activity = activity;
    }

    /** 键盘弹出 */
    @Override
    public void onKeyboardShown() {
        // Defers the scroll instead of acting during the keyboard change.
        activity.scrollListToBottomDelayed();
    }

    @Override
    public void onKeyboardHidden() {
    }
}
