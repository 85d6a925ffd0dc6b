/*
 * Friend-list request that lowers FriendController's friendListLoading flag in requestFinish,
 * after the base class's own finish handling. This pairs with refreshFriendList, which raises the
 * flag right after sending.
 */
package com.melmetec.tchat.controller2;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.request.GetFriendListRequest;

class FriendListRequest extends GetFriendListRequest{
	final FriendController friendController;

	FriendListRequest(FriendController friendController,BaseVolleyRequest.VolleyResponseContent responseContent) {
        super(responseContent);
        this.friendController = friendController;
    }

    @Override
    public void requestFinish() {
        super.requestFinish();
        friendController.setFriendListLoading(false);
    }
}
