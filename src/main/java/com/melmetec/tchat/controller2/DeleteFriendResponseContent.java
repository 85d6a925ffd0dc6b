/*
 * Handles the reply to FriendController.deleteFriend. On a successful operation it removes the
 * friend's contact row and broadcasts ACTION_FRIEND_DELETED. It then clears the pending-request
 * row, the chat messages and conversation, and the contact-match row for that user, and finally
 * closes the top activity. A failed operation or a transport failure only hides the loading
 * message, and no toast is shown.
 */
package com.melmetec.tchat.controller2;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchats.App;

/**
 *<p> 删除好友</p>
 */
class DeleteFriendResponseContent implements BaseVolleyRequest.VolleyResponseContent {

	final FriendController friendController;
	private final long userId;

	DeleteFriendResponseContent(FriendController friendController,long userId) {
		this.friendController = friendController;
		this.userId = userId;
	}

	@Override
	public void responseSuccess(BaseResponse response) {
		friendController.dismissLoading();
		if (response.operateSuccess()) {
			// Receivers get the broadcast after the contact row is gone but before the request,
			// chat and match rows are cleared.
			friendController.deleteFriendRecord(userId);
			Intent intent = new Intent();
			intent.setAction(FriendController.ACTION_FRIEND_DELETED);
			LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
			friendController.deleteNewFriend(userId);
			friendController.deleteConversation(userId);
			friendController.clearLocalContact(userId);
			WiDbHelperMgr.getInstance().getContactMatchDao().deleteContactMatch(userId);
			ActivityStack.getInstance().finishTopActivity();
		}
	}

	@Override
	public void responseFail() {
	    friendController.dismissLoading();
	}
}
