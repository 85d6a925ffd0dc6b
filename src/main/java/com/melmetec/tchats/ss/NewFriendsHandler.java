/*
 * Handler bound to one list position of the new-friends screen. Message 101 deletes the entry at
 * that position by its sender id, parsed as a long, then reloads the list. Other codes are
 * ignored.
 */
package com.melmetec.tchats.ss;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.controller2.FriendController;

class NewFriendsHandler extends Handler {
    final SsNewFriendsActivity activity;
    private final int position;

    NewFriendsHandler(SsNewFriendsActivity paramNewFriendsActivity, int position) {
        this.activity = paramNewFriendsActivity;
        this.position = position;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:
                // position was fixed at construction, so friends must not have shifted between
                // creating this handler and sending 101.
                FriendController.getInstance().deleteNewFriend(Long.parseLong(this.activity.friends.get(this.position).getSenderUserId()));
                this.activity.reloadFriends();
            default:
                return;
        }
    }
}
