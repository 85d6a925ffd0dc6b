/*
 * Holds one onRoomInfo event and replays it on each MeetingCallback that
 * MeetingCallbackBroadcaster.broadcast passes in, with arguments in the order received. owner is
 * stored, but dispatch does not read it.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class DualStringNotifyTask implements MeetingServiceStub.MeetingCallbackDispatcher {

	final MeetingCallbackBroadcaster owner;
	final int first;
	final String text;
	final boolean flag;
	final String extra;
	DualStringNotifyTask(MeetingCallbackBroadcaster owner, int first, boolean flag, String text, String extra) {
		this.owner = owner;
		this.first = first;
		this.flag = flag;
		this.text = text;
		this.extra = extra;
	}

	@Override
	public final void dispatch(MeetingCallback callback) throws RemoteException {
		callback.onRoomInfo(first, flag, text, extra);
	}
}
