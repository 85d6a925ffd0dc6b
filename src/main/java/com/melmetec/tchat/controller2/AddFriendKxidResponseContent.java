/*
 * Handles the server's reply to an add-friend-by-identifier request started by
 * FriendController.addFriendByKxid. Both callbacks first hide the loading message that request
 * showed. A successful operation ends in one of two ways: a direct add or an add that still awaits
 * verification. Each gets its own toast, and both set the contact-match status for the identifier
 * to "2". A failed operation toasts the server's message, and a transport failure toasts the
 * timeout string.
 */
package com.melmetec.tchat.controller2;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.AddFriendForKXIDResponse;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

/**
 *<p> 添加好友</p>
 */
class AddFriendKxidResponseContent implements BaseVolleyRequest.VolleyResponseContent {

	final FriendController friendController;
	/**
	 * This is the identifier the request was sent for. It is the key used to update the
	 * contact-match row after success.
	 */
	private final String kxId;

	AddFriendKxidResponseContent(FriendController friendController,String kxId) {
		this.friendController = friendController;
		this.kxId = kxId;
	}

	@Override
	public void responseSuccess(BaseResponse response) {
		friendController.dismissLoading();
		AddFriendForKXIDResponse addFriendKXIDResponse=(AddFriendForKXIDResponse) response;
		if (addFriendKXIDResponse.operateSuccess()) {
			//添加好友成功(非验证状态)无需在通讯录显示"等待验证"
			if(TextUtils.equals("再次添加好友成功", ((AddFriendForKXIDResponse) response).getResponseMsg())){
				// Reached only when the server message is exactly "再次添加好友成功". Any other success
				// text, including a reworded one, takes the "waiting for verification" branch and
				// sends no broadcast.
				PopupDialogManager.getInstance().showToast(App.appContext, "添加好友成功");
				//更新数据库表和通讯录fragment显示
				Intent intent = new Intent(
						FriendController.ACTION_ADD_FRIEND_AGAIN);
				LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
			} else{
				PopupDialogManager.getInstance().showToast(App.appContext, "等待好友验证");	
			}			
			// Runs for both success branches, so the status is updated whether or not verification
			// is pending.
			WiDbHelperMgr
			.getInstance()
			.getContactMatchDao()
			.updateContactMatchStatus(this.kxId,"2");
		} else {
			PopupDialogManager.getInstance().showToast(App.appContext, addFriendKXIDResponse.getResponseMsg());
		}
	}

	@Override
	public void responseFail() {
		friendController.dismissLoading();
		PopupDialogManager.getInstance().showToast(App.appContext, friendController.getString(R.string.formsendtimeout));
	}
}
