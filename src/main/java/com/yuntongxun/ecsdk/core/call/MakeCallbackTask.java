/*
 * Reports the outcome of a make-call request to the listener that was registered for that request,
 * on the UI thread.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class MakeCallbackTask implements Runnable {

	final VoipUiCallbackRelay owner;
	final ECVoIPCallManager.OnMakeCallBackListener listener;
	final int resultCode;
	final String caller;
	final String called;
	final int serialNumber;

	MakeCallbackTask(VoipUiCallbackRelay owner, ECVoIPCallManager.OnMakeCallBackListener listener, int resultCode, String caller, String called, int serialNumber) {
		this.owner = owner;
		this.listener = listener;
		this.resultCode = resultCode;
		this.caller = caller;
		this.called = called;
		this.serialNumber = serialNumber;
	}

	/**
	 * The listener is not null-checked here because the relay builds this task only after an
	 * instanceof match on the registry entry. Caller and called may be null when that entry had no
	 * payload.
	 */
	@Override
	public final void run() {
		listener.onMakeCallback(StringUtils.buildError(resultCode), caller, called);
		Logger.d(CallManagerImpl.TAG, "notify UI success serialNum %d", serialNumber);
	}
}
