/*
 * Carries no data; dispatch calls onStart on each registered VoIPServiceCallback when
 * RemoteBroadcaster.onStart broadcasts it.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class NoArgAction implements RemoteVoipManager.RemoteAction {

	final RemoteBroadcaster owner;

	NoArgAction(RemoteBroadcaster broadcaster) {
	owner = broadcaster;
	}

	@Override
	public final void dispatch(VoIPServiceCallback arg1) throws RemoteException {
		arg1.onStart();
	}
}
