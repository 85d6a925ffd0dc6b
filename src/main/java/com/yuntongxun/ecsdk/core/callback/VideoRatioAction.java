/*
 * Wraps one VideoRatio so RemoteBroadcaster can deliver it through onVideoRatioChanged to every
 * registered VoIPServiceCallback; RemoteVoipManager forwards ratio changes here.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.VideoRatio;

final class VideoRatioAction implements RemoteVoipManager.RemoteAction {

	final RemoteBroadcaster owner;

	final VideoRatio ratio;

	VideoRatioAction(RemoteBroadcaster broadcaster, VideoRatio ratio) {
	owner = broadcaster;
	this.ratio = ratio;
	}

	@Override
	public final void dispatch(VoIPServiceCallback arg1) throws RemoteException {
		arg1.onVideoRatioChanged(ratio);
	}
}
