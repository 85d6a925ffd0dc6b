/*
 * On message 101, shows the red envelope popup over the input bar, using the envelope info and
 * send type fixed when the handler was built. Other codes are ignored.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.view.PopupDialogManager;

class SendStatusHandler extends Handler{

	final MessageDetailActivity activity;
	/**
	 * Captured once per handler, so showing different envelope details needs a new handler.
	 */
	private final AppState.SaveRedBean sendInfo;
	private final int sendType;
	
	SendStatusHandler (MessageDetailActivity activity, AppState.SaveRedBean sendInfo, int sendType) {
		this.activity = activity;
		this.sendInfo = sendInfo;
		this.sendType = sendType;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			PopupDialogManager.getInstance().showReadEnvelope(activity, activity.inputBar,sendInfo.getRpId(), sendInfo.getRangeType(), sendType,
					sendInfo.getMark(), sendInfo.getRedEnvelope().getSendID());
			break;
		}
	}
	
}
