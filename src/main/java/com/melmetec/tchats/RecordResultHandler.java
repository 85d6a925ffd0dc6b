/*
 * Handles the outcome of a voice recording. Message 0 carries the result Bundle, which goes to
 * dispatchRecordResult only when the network is available; otherwise a network-settings toast is
 * shown. Message 1 shows a failure toast.
 */
package com.melmetec.tchats;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.util.NetworkUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

class RecordResultHandler extends Handler{

	final MessageDetailActivity activity;
	
	RecordResultHandler (MessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// msg.obj is cast to Bundle for every message code, though only code 0 uses it.
		Bundle bundle = (Bundle) msg.obj;
		switch (msg.what) {
		case 0:
			if (NetworkUtils.isNetworkAvailable(activity)) {
				MessageDetailActivity.dispatchRecordResult(activity, bundle);
			} else {
				PopupDialogManager.getInstance().showToast(activity,
						activity.getResources().getString(R.string.check_net_setting));
			}
			break;
		case 1:
			PopupDialogManager.getInstance().showToast(activity,activity.getResources().getString(R.string.record_failed));
			break;
		}
	}
	
}
