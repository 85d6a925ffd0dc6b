/*
 * Dialog result handler for the gesture unlock screen. Message 101 runs the activity's
 * onGestureReset, and each message ends by closing the shared popup.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.view.PopupDialogManager;

class GuestureProtectDialogHandler extends Handler {
	final WiGuestureProtectActivity owner;
	GuestureProtectDialogHandler(WiGuestureProtectActivity owner) {
		this.owner=owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:// 点击ok ，清除本地手势密码缓存。
			owner.onGestureReset();
			break;
		}
		PopupDialogManager.getInstance().closePopup();
	}
}
