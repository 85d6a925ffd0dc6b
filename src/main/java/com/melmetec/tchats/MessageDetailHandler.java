package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.controller2.FriendController;

class MessageDetailHandler extends Handler {
    final MessageDetailActivity activity;

    MessageDetailHandler(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // msg.obj holds the verify message typed in the dialog.
            case 101:// 确认事件
                String kxid2 = (String) msg.obj;
                // The request goes to the peer's kxid read when the dialog was opened.
                FriendController.getInstance().addFriendByKxid(activity.friendKxId, 1, kxid2);
                // Closes the keyboard and then resets the input box after the request is sent.
                activity.closeInputMethod(activity);
                activity.hideKeyboardFor(activity, activity.inputEditText);
                break;
            default:
                break;
        }
    }
}
