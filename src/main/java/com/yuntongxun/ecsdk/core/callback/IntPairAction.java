/*
 * Holds two ints that dispatch passes as the onVideoSize arguments;
 * RemoteVoipManager.onNotifyRemote routes its event and subtype values here through
 * RemoteBroadcaster.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class IntPairAction implements RemoteVoipManager.RemoteAction {

	final RemoteBroadcaster owner;

	final int first;

	final int second;

	IntPairAction(RemoteBroadcaster broadcaster, int first, int second) {
	owner = broadcaster;
	this.first = first;
	this.second = second;
	}

	@Override
	public final void dispatch(VoIPServiceCallback arg1) throws RemoteException {
		arg1.onVideoSize(first, second);
	}
}
