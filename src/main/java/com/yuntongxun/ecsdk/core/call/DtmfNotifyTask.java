/*
 * Passes one received DTMF digit and its call id to the manager's listener on the UI thread. The
 * listener is checked again when the task runs, because the relay checked it earlier on another
 * thread; if it is null, only an error is logged.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.log.Logger;

final class DtmfNotifyTask implements Runnable {

	final VoipUiCallbackRelay owner;
	final String callId;
	final char digit;

	DtmfNotifyTask(VoipUiCallbackRelay owner , String callId, char digit) {
		this.owner = owner;
		this.callId = callId;
		this.digit = digit;
	}

	@Override
	public final void run() {

		if (owner.manager.listener == null) {
			Logger.error(CallManagerImpl.TAG, "notify ui fail , cb null");
		} else {
			owner.manager.listener.onDtmfReceived(callId, digit);
			Logger.d(CallManagerImpl.TAG, "notify ui success");
		}
	}
}
