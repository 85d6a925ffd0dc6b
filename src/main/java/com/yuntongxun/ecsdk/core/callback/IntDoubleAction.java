/*
 * Pairs an int id with a double for RecordingBroadcaster.notifyDouble; RecordingCallbackAdapter
 * feeds it the recording serial number and the amplitude, and dispatch replays both to each
 * listener.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class IntDoubleAction implements ChatServiceStub.ChatListenerDispatcher {

	final RecordingBroadcaster owner;

	final int msgId;

	final double value;

	IntDoubleAction(RecordingBroadcaster broadcaster, int msgId, double value) {
		owner = broadcaster;
		this.msgId = msgId;
		this.value = value;
	}

	@Override
	public final void dispatch(RemoteRecordingListener arg1)
			throws RemoteException {
		arg1.notifyDouble(msgId, value);
	}
}
