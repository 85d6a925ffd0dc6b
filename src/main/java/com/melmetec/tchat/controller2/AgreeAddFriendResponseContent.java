/*
 * Handles the reply to accepting a friend request sent by FriendController.agreeAddFriend. On
 * success it marks the request row as added, writes the new friend to the contact table, starts a
 * full friend-list refresh and broadcasts ACTION_ACCEPT_FRIEND. It then forwards the same response
 * to the extra callbacks the caller passed. On a failed operation it toasts the server message
 * instead. The extra callbacks are notified only on success.
 */
package com.melmetec.tchat.controller2;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.melmetec.tchat.http.ss.VolleyResponse;
import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.message.bean.ContactDetailInfor;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

/**
 *<p> 同意添加好友</p>
 */
class AgreeAddFriendResponseContent implements BaseVolleyRequest.VolleyResponseContent {

	final FriendController friendController;
	private final ContactDetailInfor contact;
	/**
	 * These are the caller's varargs from agreeAddFriend. The array may be empty, and the check
	 * below also covers null.
	 */
	private final VolleyResponse[] responses;


	AgreeAddFriendResponseContent(FriendController friendController,ContactDetailInfor contact,VolleyResponse[] responses) {
		this.friendController = friendController;
		this.contact = contact;
        this.responses = responses;
	}

	@Override
	public void responseSuccess(BaseResponse response) {
		friendController.dismissLoading();
		if (response.operateSuccess()) {
			friendController.markFriendAdded(contact.getUserId()+"");
			// Saving the single item right away puts the friend in the local table before the
			// asynchronous list refresh replaces the stored list.
			FriendController.getInstance().addFriendItem(contact.getFriendListItem());
			friendController.refreshFriendList();
			Intent intent = new Intent();
			intent.setAction(FriendController.ACTION_ACCEPT_FRIEND);
			LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
			if (responses != null && responses.length > 0) {
	            for (VolleyResponse vr : responses) {
	                vr.responseSuccess(response);
	            }
	        }
		}else {
		    PopupDialogManager.getInstance().showToast(App.appContext, response.getResponseMsg());
		}
	}

	@Override
	public void responseFail() {
		friendController.dismissLoading();
		PopupDialogManager.getInstance().showToast(App.appContext,App.appContext.getResources().getString(R.string.msg_load_ing));
	}
}
