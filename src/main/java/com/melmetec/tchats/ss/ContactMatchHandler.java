/*
 * When message 101 arrives, sends a friend request for the contact given at construction, using
 * the nickname carried in the message object.
 */
package com.melmetec.tchats.ss;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.http.ss.bean.ContectMatchModel;

class ContactMatchHandler extends Handler {
    final SsAddFriendByContactListActivity activity;

    private final ContectMatchModel contactMatch;

    ContactMatchHandler(final SsAddFriendByContactListActivity activity,
            final ContectMatchModel contactMatch) {
        super();
        this.activity = activity;
        this.contactMatch = contactMatch;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case 101:
            // For code 101, msg.obj must hold a String, or the cast throws ClassCastException.
            final String nickName = (String) msg.obj;
            // The second argument is fixed at 1 for every request sent from here.
            FriendController.getInstance().addFriendByKxid(contactMatch.getKxID(), 1,
                    nickName);
            break;
        default:
            break;
        }
    }
}
