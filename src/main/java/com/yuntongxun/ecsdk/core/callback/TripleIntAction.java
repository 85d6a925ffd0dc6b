/*
 * Carries an id with total and progress byte counts from RecordingBroadcaster.notifyByteProgress
 * to each RemoteRecordingListener.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class TripleIntAction implements ChatServiceStub.ChatListenerDispatcher {

	final RecordingBroadcaster owner;

	final int msgId;

	final int progressBytes;

	final int totalBytes;

	TripleIntAction(RecordingBroadcaster broadcaster, int msgId, int totalBytes,
			int progressBytes) {
		owner = broadcaster;
		this.msgId = msgId;
		this.totalBytes = totalBytes;
		this.progressBytes = progressBytes;
	}

	@Override
	public final void dispatch(RemoteRecordingListener arg1)
			throws RemoteException {
		// The order is id, total, progress, as received, even though progressBytes is declared
		// first.
		arg1.notifyByteProgress(msgId, totalBytes, progressBytes);
	}
}
