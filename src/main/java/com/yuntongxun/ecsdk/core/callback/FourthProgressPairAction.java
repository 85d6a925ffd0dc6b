/*
 * Stores the two ints given to RecordingBroadcaster.notifyFourthProgress and replays them, in the
 * same order, to each RemoteRecordingListener that the broadcaster iterates over.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class FourthProgressPairAction implements ChatServiceStub.ChatListenerDispatcher {

	final RecordingBroadcaster owner;

	final int first;

	final int second;

	FourthProgressPairAction(RecordingBroadcaster broadcaster, int first,
			int second) {
		owner = broadcaster;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void dispatch(RemoteRecordingListener arg1)
			throws RemoteException {
		arg1.notifyFourthProgress(first, second);
	}
}
