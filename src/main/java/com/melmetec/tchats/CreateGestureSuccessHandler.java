/*
 * Handler for the gesture-saved message. On 101 it opens MainActivity, finishes the setup screen
 * and applies a left-slide transition; other messages are ignored.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valtetro.yunkang.R;

class CreateGestureSuccessHandler extends Handler {
	final WiCreateOrResetGesturePwdActivity owner;
	CreateGestureSuccessHandler(WiCreateOrResetGesturePwdActivity owner) {
		this.owner=owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			// 手势保存成功。进入主页面。
			Intent intent = new Intent();
			intent.setClass(owner, MainActivity.class);
			owner.startActivity(intent);
			owner.finish();
			// Called after startActivity and finish so the slide animation replaces the default
			// transition for this switch.
			owner.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			;
		}
	}
}
