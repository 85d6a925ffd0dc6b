/*
 * Handles the result of the OK dialog that CreateGesturePatternListener shows after too many wrong
 * gestures. Message 101 runs the listener's onPatternConfirmed reset.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.view.PopupDialogManager;

class CreateGestureDialogHandler extends Handler {
	
	final CreateGesturePatternListener owner;
	CreateGestureDialogHandler(CreateGesturePatternListener owner) {
		this.owner=owner;
	}
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:// 点击ok ，清除本地手势密码缓存。并返回到登录界面手动输入用户登录。
            	owner.onPatternConfirmed();
                break;
        }
        // Reached for every message, not only 101, so the shared popup is dismissed whatever the
        // dialog sent.
        PopupDialogManager.getInstance().closePopup();
	}
}
