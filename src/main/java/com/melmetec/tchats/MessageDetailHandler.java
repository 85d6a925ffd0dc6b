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
            // msg.obj must be a String holding the kxid, or the cast throws.
            case 101:// 确认事件
                String kxid2 = (String) msg.obj;
                // Replies go to the activity's addFriendHandler. The 1 is passed through
                // unchanged.
                FriendController.getInstance().addFriendByKxid(activity.addFriendHandler, 1, kxid2);
                // Closes the keyboard and then resets the input box after the request is sent.
                activity.closeInputMethod(activity);
                activity.resetInputBox(activity, activity.chatEditText);
                break;
            default:
                break;
        }
    }
}
