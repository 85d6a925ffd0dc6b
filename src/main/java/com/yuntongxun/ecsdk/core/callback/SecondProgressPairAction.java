/*
 * Keeps the two ints given to RecordingBroadcaster.notifySecondProgress and passes them, in
 * unchanged order, to notifySecondProgress on every RemoteRecordingListener the broadcaster walks
 * through.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class SecondProgressPairAction implements ChatServiceStub.ChatListenerDispatcher {

	final RecordingBroadcaster owner;

	final int first;

	final int second;

	SecondProgressPairAction(RecordingBroadcaster broadcaster, int first,
			int second) {
		owner = broadcaster;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void dispatch(RemoteRecordingListener arg1)
			throws RemoteException {
		arg1.notifySecondProgress(first, second);
	}
}
