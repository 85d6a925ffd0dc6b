/*
 * Carries two strings to onMemberAdded on each callback; RemoteVoipManager.onMediaTypeRequest
 * routes the call id and the media type here, in that order, through RemoteBroadcaster.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class StringPairAction implements RemoteVoipManager.RemoteAction {

	final RemoteBroadcaster owner;

	final String key;

	final String value;

	StringPairAction(RemoteBroadcaster broadcaster, String key,
			String value) {
		owner = broadcaster;
		this.key = key;
		this.value = value;
	}

	@Override
	public final void dispatch(VoIPServiceCallback arg1)
			throws RemoteException {
		arg1.onMemberAdded(key, value);
	}
}
