/*
 * On 101, sends a friend request by the contact's kxID, with 1 as the second argument and the
 * typed text from obj. It then closes the input method, passing the activity itself.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.controller2.FriendController;

/**
 * 好友验证框：101 发送加好友申请，obj 为填写的验证信息.
 */
class ContactDetailVerifyDialogHandler extends Handler {

	final SsBaseContactDetailActivity activity;

	ContactDetailVerifyDialogHandler(SsBaseContactDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 101) {
			FriendController.getInstance().addFriendByKxid(activity.contactInfo.getKxID(), 1, (String) msg.obj);
			activity.closeInputMethod(activity);
		}
	}
}
