/*
 * Adapter callback for the new-friends list. Selecting a contact sends an accept-friend call for
 * it through the FriendController singleton, passing a zero-length VolleyResponse array.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.message.bean.ContactDetailInfor;

class NewFriendsAdapterCallback implements com.melmetec.tchat.adapter.ss.SsNewFriendsAdapter.ContactSelectListener {
    final SsNewFriendsActivity activity;

    NewFriendsAdapterCallback(SsNewFriendsActivity paramNewFriendsActivity) {
        this.activity = paramNewFriendsActivity;
    }

    @Override
    public void onContactSelected(ContactDetailInfor paramContactDetailInfor) {
        FriendController.getInstance().agreeAddFriend(paramContactDetailInfor, new com.melmetec.tchat.http.ss.VolleyResponse[0]);
    }
}
