/*
 * Sends a local broadcast with the success screen's action through the application context and
 * then finishes that screen; any local receivers registered for that action are notified.
 */
package com.melmetec.tchats.ss;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.melmetec.tchats.App;

class ReturnToHomeListener implements View.OnClickListener {
	final AutheSuccessActivity activity;

	ReturnToHomeListener(AutheSuccessActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(
				"com.melmetec.tchats.ss.authesuccessactivity.broadCast");
		LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent); // 发送本地广播
		this.activity.finish();
	}

}
