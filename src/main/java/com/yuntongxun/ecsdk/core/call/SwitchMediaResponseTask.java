/*
 * Forwards the peer's response to a media-type switch to the manager's listener on the UI thread;
 * like the request task, it converts the type string by enum name.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.log.Logger;

final class SwitchMediaResponseTask implements Runnable {

	final VoipUiCallbackRelay owner;
	final String callId;
	final String callType;

	SwitchMediaResponseTask(VoipUiCallbackRelay owner , String callId, String callType) {
		this.owner = owner;
		this.callId = callId;
		this.callType = callType;
	}

	@Override
	public final void run() {

		if (owner.manager.listener == null) {
			Logger.error(CallManagerImpl.TAG, "notify ui fail , cb null");
		} else {
			// A string that is not a CallType constant name makes valueOf throw
			// IllegalArgumentException inside this UI-thread task.
			owner.manager.listener.onSwitchCallMediaTypeResponse(callId, (callType!= null)? ECVoIPCallManager.CallType.valueOf(callType) : null);
			Logger.d(CallManagerImpl.TAG, "notify ui success");
		}
	}
}
