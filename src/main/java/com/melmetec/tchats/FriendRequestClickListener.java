/*
 * On click, sends an agree-to-add-friend request for the activity's contact. It passes a
 * FriendRequestResponse, which moves to the contact's detail page on success.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.controller2.FriendController;

class FriendRequestClickListener implements android.view.View.OnClickListener {
    final SsNewFriendDetailActivity activity;

    FriendRequestClickListener(SsNewFriendDetailActivity ssnewfrienddetailact) {
        activity = ssnewfrienddetailact;
    }

    @Override
    public void onClick(View view) {
        // The response holds this listener so it can reach the activity later.
        FriendController.getInstance().agreeAddFriend(activity.contactInfo, new FriendRequestResponse(this));
    }
}
