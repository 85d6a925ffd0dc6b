/*
 * Holds one string that dispatch delivers through onMemberLeft;
 * RemoteVoipManager.broadcastMemberLeft reaches it through RemoteBroadcaster.onMemberLeft.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class SecondStringAction implements RemoteVoipManager.RemoteAction {

	final RemoteBroadcaster owner;

	final String key;

	SecondStringAction(RemoteBroadcaster broadcaster, String key) {
		owner = broadcaster;
		this.key = key;
	}

	@Override
	public final void dispatch(VoIPServiceCallback arg1) throws RemoteException {
		arg1.onMemberLeft(key);
	}
}
