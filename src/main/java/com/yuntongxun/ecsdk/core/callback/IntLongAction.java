/*
 * Carries an int id and a long from RecordingBroadcaster.notifyLong to each
 * RemoteRecordingListener; on a recording timeout, RecordingCallbackAdapter sends the serial
 * number with 60000 as the long.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class IntLongAction implements ChatServiceStub.ChatListenerDispatcher {

	final RecordingBroadcaster owner;

	final int msgId;

	final long value;

	IntLongAction(RecordingBroadcaster broadcaster, int msgId, long value) {
		owner = broadcaster;
		this.msgId = msgId;
		this.value = value;
	}

	@Override
	public final void dispatch(RemoteRecordingListener arg1)
			throws RemoteException {
		arg1.notifyLong(msgId, value);
	}
}
