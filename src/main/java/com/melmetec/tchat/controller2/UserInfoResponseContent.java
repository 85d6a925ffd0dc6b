/*
 * Receives the reply requested by FriendController.refreshCurrentUserInfo. Only when the operation
 * succeeded does it save the returned data into UserSession. Failed operations and transport
 * failures do nothing. The loading flag is lowered by UserInfoVolleyRequest, not here.
 */
package com.melmetec.tchat.controller2;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.GetUserInfoResponse;
import com.melmetec.tchat.core.UserSession;

class UserInfoResponseContent implements BaseVolleyRequest.VolleyResponseContent{

    final FriendController friendController;

    UserInfoResponseContent(FriendController friendController) {
        this.friendController = friendController;
    }

    @Override
    public void responseSuccess(BaseResponse response) {
        GetUserInfoResponse msg = (GetUserInfoResponse) response;
        if (msg.operateSuccess()) {
            UserSession.getInstance().saveUserInfo(msg.getData());
        }
    }

    @Override
    public void responseFail() {
    }

}
