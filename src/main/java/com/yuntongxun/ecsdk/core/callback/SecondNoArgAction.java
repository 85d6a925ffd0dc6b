/*
 * Carries no data; dispatch calls onHangup on each VoIPServiceCallback when
 * RemoteBroadcaster.onHangup broadcasts it, which RemoteVoipManager.broadcastHangup triggers.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class SecondNoArgAction implements RemoteVoipManager.RemoteAction {

	final RemoteBroadcaster owner;

	SecondNoArgAction(RemoteBroadcaster broadcaster) {
		owner = broadcaster;
	}

	@Override
	public final void dispatch(VoIPServiceCallback arg1)
			throws RemoteException {
		arg1.onHangup();
	}
}
