/*
 * User-info request that lowers FriendController's userInfoLoading flag in requestFinish, after
 * the base class finishes. The flag set by refreshCurrentUserInfo is therefore cleared by the
 * request itself rather than by UserInfoResponseContent.
 */
package com.melmetec.tchat.controller2;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.request.GetUserInfoVolleyRequest;

class UserInfoVolleyRequest extends GetUserInfoVolleyRequest {
    final FriendController friendController;

    UserInfoVolleyRequest(FriendController friendController,
            int queryType, String providerId,BaseVolleyRequest.VolleyResponseContent responseContent) {
        super(queryType, providerId, responseContent);
        this.friendController = friendController;
    }

    @Override
    public void requestFinish() {
        super.requestFinish();
        friendController.setUserInfoLoading(false);
    }
}
