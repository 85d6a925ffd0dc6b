/*
 * Carries no data; dispatch calls onStop on each registered callback when
 * RemoteVoipManager.broadcastStop goes through RemoteBroadcaster.onStop.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class ThirdNoArgAction implements RemoteVoipManager.RemoteAction {

	final RemoteBroadcaster owner;

	ThirdNoArgAction(RemoteBroadcaster broadcaster) {
	owner = broadcaster;
	}

	@Override
	public final void dispatch(VoIPServiceCallback arg1) throws RemoteException {
		arg1.onStop();
	}
}
