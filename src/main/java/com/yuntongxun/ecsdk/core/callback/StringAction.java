/*
 * Holds one string for onStateChanged, which RemoteBroadcaster dispatches to every registered
 * callback after RemoteVoipManager.broadcastStateChanged passes it in.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class StringAction implements RemoteVoipManager.RemoteAction {

	final RemoteBroadcaster owner;

	final String text;

	StringAction(RemoteBroadcaster broadcaster, String text) {
	owner = broadcaster;
	this.text = text;
	}

	@Override
	public final void dispatch(VoIPServiceCallback callback) throws RemoteException {
		callback.onStateChanged(text);
	}

}
