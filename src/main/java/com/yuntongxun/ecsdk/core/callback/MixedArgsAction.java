/*
 * Captures the int, the boolean and the two ints of one RecordingBroadcaster.notifyMixed call and
 * replays them unchanged, in the same order, to each RemoteRecordingListener while the broadcaster
 * holds its lock.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class MixedArgsAction implements ChatServiceStub.ChatListenerDispatcher {

	final RecordingBroadcaster owner;

	final int msgId;

	final boolean flag;

	final int first;

	final int second;

	MixedArgsAction(RecordingBroadcaster broadcaster, int msgId, boolean flag,
			int first, int second) {
		owner = broadcaster;
		this.msgId = msgId;
		this.flag = flag;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void dispatch(RemoteRecordingListener arg1)
			throws RemoteException {
		arg1.notifyMixed(msgId, flag, first, second);
	}
}
