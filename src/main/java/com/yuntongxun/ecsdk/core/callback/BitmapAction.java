/*
 * Carries a snapshot's key, bitmap and rectangle so that RemoteBroadcaster can replay them through
 * onSnapshot on each registered VoIPServiceCallback.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteException;

final class BitmapAction implements RemoteVoipManager.RemoteAction {

	final RemoteBroadcaster owner;

	final String key;

	final Bitmap bitmap;

	final Rect rect;

	BitmapAction(RemoteBroadcaster broadcaster, String key, Bitmap bitmap,
			Rect rect) {
		owner = broadcaster;
		this.key = key;
		this.bitmap = bitmap;
		this.rect = rect;
	}

	@Override
	public final void dispatch(VoIPServiceCallback arg1)
			throws RemoteException {
		// The fields pass through unchanged, in the order the constructor captured them.
		arg1.onSnapshot(key, bitmap, rect);
	}
}
