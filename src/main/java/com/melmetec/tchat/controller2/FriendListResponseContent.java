/*
 * Receives the friend-list reply. When the operation succeeded, it passes the list to a new
 * FriendListLoadTask, so the database replacement runs off the main thread. Failed operations and
 * transport failures are ignored and leave the stored list unchanged.
 */
package com.melmetec.tchat.controller2;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.GetFriendListResponse;

class FriendListResponseContent implements BaseVolleyRequest.VolleyResponseContent{

    final FriendController friendController;

    FriendListResponseContent(FriendController friendController) {
        this.friendController = friendController;
    }

    /**
     * The suppression covers passing the list into the AsyncTask's generic varargs execute.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
    public void responseSuccess(BaseResponse response) {
        GetFriendListResponse getFriendListResponse = (GetFriendListResponse) response;
        if (getFriendListResponse.operateSuccess()) {
        	friendController.new FriendListLoadTask().execute(getFriendListResponse.getData());
        }
    }

    @Override
    public void responseFail() {
    }

}
