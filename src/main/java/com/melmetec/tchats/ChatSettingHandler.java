/*
 * Handles confirmation messages from the chat settings screen: a message with what 101 clears the
 * activity's messages.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.view.PopupDialogManager;

/**
 * Handler that clears the messages after confirmation and closes the popup.
 */
class ChatSettingHandler extends Handler {
    final ChatSetingActivity activity;
    
    ChatSettingHandler(ChatSetingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                activity.clearMessages();
                break;
            default:
                break;
        }
        // The popup closes for every message code, including codes that clear nothing.
        PopupDialogManager.getInstance().closePopup();
    }
}
