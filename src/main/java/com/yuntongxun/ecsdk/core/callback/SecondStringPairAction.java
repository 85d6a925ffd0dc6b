/*
 * Carries two strings to onMemberRemoved on each callback; RemoteVoipManager.onMediaTypeResponse
 * sends the call id and the media type here, in that order, through RemoteBroadcaster.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class SecondStringPairAction implements RemoteVoipManager.RemoteAction {

	final RemoteBroadcaster owner;

	final String key;

	final String value;

	SecondStringPairAction(RemoteBroadcaster broadcaster, String key,
			String value) {
		owner = broadcaster;
		this.key = key;
		this.value = value;
	}

	@Override
	public final void dispatch(VoIPServiceCallback arg1)
			throws RemoteException {
		arg1.onMemberRemoved(key, value);
	}
}
