/*
 * Acts only on what 0 or 1, which becomes the gender value before submitUserInfo. Every other
 * code, 100 included, does nothing.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

/**
 * 性别选择：1 男，0 女，选中后提交资料；100 取消.
 */
class ContactArgChangeHandler extends Handler {

	final SsBaseContactDetailEditActivity activity;

	ContactArgChangeHandler(SsBaseContactDetailEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 || msg.what == 1) {
			activity.setGender(msg.what);
			activity.submitUserInfo();
		}
	}
}
