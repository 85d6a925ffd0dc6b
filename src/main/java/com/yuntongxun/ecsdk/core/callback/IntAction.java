/*
 * Holds the int passed to RecordingBroadcaster.notifyId and forwards it through notifyId to each
 * RemoteRecordingListener during a broadcast.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class IntAction implements ChatServiceStub.ChatListenerDispatcher {

	final RecordingBroadcaster owner;

	final int msgId;

	IntAction(RecordingBroadcaster broadcaster, int msgId) {
		owner = broadcaster;
		this.msgId = msgId;
	}

	@Override
	public final void dispatch(RemoteRecordingListener arg1)
			throws RemoteException {
		arg1.notifyId(msgId);
	}
}
