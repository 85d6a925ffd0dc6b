/*
 * Listens for the unlock broadcast (ACTION_USER_PRESENT) and asks CommunicationManager to pull SDK
 * messages. That pull does nothing unless the SDK bind status is 4.
 */
package com.melmetec.tchat.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmetec.tchat.log.Logger;

/**
 * 屏幕解锁时主动去拉取SDK消息
 */
public class CheckReceiver extends BroadcastReceiver {


   @Override
    public void onReceive(Context context, Intent intent) {
		logd("intent " + intent.getAction());
		if ( intent.getAction().equals(Intent.ACTION_USER_PRESENT) ) {
			CommunicationManager.getInstance().getMessage();
		}
    }

	public void logd(String mess) {
		Logger.log("CommunicationTAG", mess);
	}
}
