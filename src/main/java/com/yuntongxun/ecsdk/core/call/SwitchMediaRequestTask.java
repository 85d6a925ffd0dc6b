/*
 * Forwards a peer's request to switch a call's media type to the manager's listener on the UI
 * thread, after converting the type string to a CallType.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.log.Logger;

final class SwitchMediaRequestTask implements Runnable {

	final VoipUiCallbackRelay owner;
	final String callId;
	final String callType;

	SwitchMediaRequestTask(VoipUiCallbackRelay owner, String callId, String callType) {
		this.owner = owner;
		this.callId = callId;
		this.callType = callType;
	}

	@Override
	public final void run() {
		if (owner.manager.listener == null) {
			Logger.error(CallManagerImpl.TAG, "notify ui fail , cb null");
		} else {
			// valueOf needs the exact name of a CallType constant; any other non-null string
			// throws IllegalArgumentException, and null is passed through as null.
			owner.manager.listener.onSwitchCallMediaTypeRequest(callId, (callType!= null)? ECVoIPCallManager.CallType.valueOf(callType) : null);
			Logger.d(CallManagerImpl.TAG, "notify ui success");
		}
	}
}
