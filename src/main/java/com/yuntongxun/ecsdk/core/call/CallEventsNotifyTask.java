/*
 * Runs on the UI thread to pass one call-events update to the manager's listener, converting it
 * first and passing null when the update itself is null; if no listener is set at run time, it
 * only logs an error.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

final class CallEventsNotifyTask implements Runnable {

	final VoipUiCallbackRelay owner;
	final CallEvents events;

	CallEventsNotifyTask(VoipUiCallbackRelay owner, CallEvents callEvents) {
		this.owner = owner;
		this.events = callEvents;
	}

	@Override
	public final void run() {

		if (owner.manager.listener == null) {
			Logger.error(CallManagerImpl.TAG, "notify ui fail , cb null");
		} else {
			owner.manager.listener.onCallEvents((events != null)? events.convert() : null);
			Logger.d(CallManagerImpl.TAG, "notify ui success");
		}
	}
}
