/*
 * Carries one long to each VoIPServiceCallback through onDuration; it is built by
 * RemoteBroadcaster.onDuration, which RemoteVoipManager.broadcastDuration calls.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class LongAction implements RemoteVoipManager.RemoteAction {

	final RemoteBroadcaster owner;

	final long value;

	LongAction(RemoteBroadcaster broadcaster, long value) {
	owner = broadcaster;
	this.value = value;
	}

	@Override
	public final void dispatch(VoIPServiceCallback arg1) throws RemoteException {
		arg1.onDuration(value);
	}
}
