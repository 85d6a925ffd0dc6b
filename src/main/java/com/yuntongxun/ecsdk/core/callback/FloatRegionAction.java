/*
 * Captures a key and four float edges for RemoteBroadcaster, which runs dispatch once per
 * registered VoIPServiceCallback to report them through onRegionChanged.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class FloatRegionAction implements RemoteVoipManager.RemoteAction {

	final RemoteBroadcaster owner;

	final String key;

	final float bottom;

	final float left;

	final float right;

	final float top;

	FloatRegionAction(RemoteBroadcaster broadcaster, String key, float left,
			float top, float right, float bottom) {
		owner = broadcaster;
		this.key = key;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public final void dispatch(VoIPServiceCallback arg1)
			throws RemoteException {
		// Argument order is left, top, right, bottom, matching the constructor rather than the
		// order the fields are declared in.
		arg1.onRegionChanged(key, left, top, right, bottom);
	}
}
