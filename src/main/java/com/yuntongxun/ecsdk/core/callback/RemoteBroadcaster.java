/*
 * Receives VoIP events as a VoIPServiceCallback and repeats each one to every callback registered
 * on the current RemoteVoipManager. Each override wraps its arguments in a RemoteAction whose
 * dispatch calls the matching method on a single target, and broadcast runs that action across the
 * list. The list comes from the static RemoteVoipManager.instance at each call, so events that
 * arrive when no manager exists, or after release clears it, go nowhere.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

final class RemoteBroadcaster extends
		VoIPServiceCallback.VoIPServiceCallbackStub {

	// Runs the action on every callback registered with the current manager
	private synchronized void broadcast(RemoteVoipManager.RemoteAction paramRemoteAction) {
		RemoteCallbackList remoteCallbackList = RemoteVoipManager.instance == null ? null:RemoteVoipManager.instance.listeners;
		if (remoteCallbackList != null) {
			// beginBroadcast returns how many callbacks are live; the finishBroadcast in the
			// finally must follow it even on the early return, and the method lock keeps a second
			// broadcast from starting in the middle of the loop.
			int i = remoteCallbackList.beginBroadcast();
			try {
				for (int j = 0; ; j++) {
					if (j >= i)
						return;
					// Failures of one callback, remote or runtime, are logged and the loop moves
					// on to the next one.
					try {
						VoIPServiceCallback convertedCallback = (VoIPServiceCallback) remoteCallbackList.getBroadcastItem(j);
						paramRemoteAction.dispatch(convertedCallback);
					} catch (RemoteException localRemoteException) {
						Logger.error(RemoteVoipManager.TAG, localRemoteException, "Caught RemoteException in broadcast");
					} catch (RuntimeException localRuntimeException) {
						Logger.error(RemoteVoipManager.TAG, localRuntimeException, "Caught RuntimeException in broadcast");
					}
				}
			} finally {
				remoteCallbackList.finishBroadcast();
			}
		}
	}

	@Override
	public final void onStart() {
		broadcast(new NoArgAction(this));
	}

	@Override
	public final void onVideoSize(int width, int height) {
		broadcast(new IntPairAction(this, width, height));
	}

	@Override
	public final void onDuration(long l) {
		// RemoteVoipManager.broadcastDuration calls this directly on its static instance.
		broadcast(new LongAction(this, l));
	}

	@Override
	public final void onVideoRatioChanged(VideoRatio ratio) {
		broadcast(new VideoRatioAction(this, ratio));
	}

	@Override
	public final void onCallEvent(CallEvents arg1) {
		broadcast(new CallEventsAction(this, arg1));
	}

	@Override
	public final void onStateChanged(String arg1) {
		broadcast(new StringAction(this, arg1));
	}

	@Override
	public final void onDtmf(String callId, char dtmf) {
		broadcast(new CharEventAction(this, callId, dtmf));
	}

	@Override
	public final void onRegionChanged(String callId, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5) {
		// The four floats go to FloatRegionAction by position, as left, top, right and bottom.
		broadcast(new FloatRegionAction(this, callId, paramFloat2, paramFloat3, paramFloat4, paramFloat5));
	}

	@Override
	public final void onSnapshot(String callId, Bitmap paramBitmap, Rect paramRect) {
		broadcast(new BitmapAction(this, callId, paramBitmap, paramRect));
	}

	@Override
	public final void onMemberAdded(String from, String callId) {
		broadcast(new StringPairAction(this, from, callId));
	}

	@Override
	public final void onHangup() {
		broadcast(new SecondNoArgAction(this));
	}

	@Override
	public final void onMemberLeft(String callId) {
		broadcast(new SecondStringAction(this, callId));
	}

	@Override
	public final void onMemberRemoved(String peer, String callId) {
		broadcast(new SecondStringPairAction(this, peer, callId));
	}

	@Override
	public final void onStop() {
		broadcast(new ThirdNoArgAction(this));
	}
}
