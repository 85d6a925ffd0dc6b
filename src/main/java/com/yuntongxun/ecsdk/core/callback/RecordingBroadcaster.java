/*
 * Fans recording notifications out to every RemoteRecordingListener registered on the current
 * ChatServiceStub. Each notify method wraps its arguments in a small ChatListenerDispatcher object
 * and hands it to broadcast, which walks the registered listeners and calls dispatch on each. The
 * listener list is read from the static ChatServiceStub.instance at every call, so notifications
 * sent before a stub exists, or after it is cleared, are dropped.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.Logger;

final class RecordingBroadcaster extends RemoteRecordingListener.Stub {

	// Runs the dispatcher on every listener registered with the current chat service
	private synchronized void broadcast(ChatServiceStub.ChatListenerDispatcher paramChatListenerDispatcher) {
		RemoteCallbackList remoteCallbackList = ChatServiceStub.instance == null ? null:ChatServiceStub.instance.listeners;
		if (remoteCallbackList != null) {
			// beginBroadcast must always be paired with finishBroadcast, which the finally below
			// guarantees even on the early return; synchronized keeps two broadcasts from
			// overlapping on this object.
			int i = remoteCallbackList.beginBroadcast();
			try {
				for (int j = 0; ; j++) {
					if (j >= i)
						return;
					// A RemoteException from one listener is ignored so the remaining listeners
					// still receive the event; runtime failures are logged and likewise do not
					// stop the loop.
					try {
						RemoteRecordingListener localRemoteRecordingListener = (RemoteRecordingListener) remoteCallbackList.getBroadcastItem(j);
						paramChatListenerDispatcher.dispatch(localRemoteRecordingListener);
					} catch (RemoteException localRemoteException) {
					} catch (RuntimeException localRuntimeException) {
						Logger.error(ChatServiceStub.LOG_TAG, "Caught RuntimeException in broadcast", localRuntimeException);
					}
				}
			} finally {
				remoteCallbackList.finishBroadcast();
			}
		}
	}

	@Override
	public final void notifyId(int serialNumber) {
		broadcast(new IntAction(this, serialNumber));
	}

	@Override
	public final void notifyDouble(int serialNumber, double amp) {
		broadcast(new IntDoubleAction(this, serialNumber, amp));
	}

	@Override
	public final void notifyProgress(int i, int iProgress) {
		broadcast(new ProgressPairAction(this, i, iProgress));
	}

	@Override
	public final void notifyByteProgress(int recorderSerialNumber, int totalNumber, int progressNumber) {
		Logger.debug(ChatServiceStub.LOG_TAG, "[notifyByteProgress] msgId :" + recorderSerialNumber + " , totalByte:" + totalNumber + " ,progressByte:" + progressNumber);
		broadcast(new TripleIntAction(this, recorderSerialNumber, totalNumber, progressNumber));
	}

	@Override
	public final void notifyLong(int i, long l) {
		broadcast(new IntLongAction(this, i, l));
	}

	@Override
	public final void notifyMixed(int i, boolean flag, int first, int second) {
		broadcast(new MixedArgsAction(this, i, flag, first, second));
	}

	@Override
	public final void notifySecondProgress(int first, int second) {
		broadcast(new SecondProgressPairAction(this, first, second));
	}

	@Override
	public final void notifyThirdProgress(int first, int second) {
		broadcast(new ThirdProgressPairAction(this, first, second));
	}

	@Override
	public final void notifyFourthProgress(int first, int second) {
		broadcast(new FourthProgressPairAction(this, first, second));
	}
}
