/*
 * Captures one onMuteChanged event so broadcast can repeat it on every registered callback, with
 * first, second and flag in order. owner is never read.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class FlagNotifyTask implements MeetingServiceStub.MeetingCallbackDispatcher {

	final MeetingCallbackBroadcaster owner;
	final int first, second;
	final boolean flag;
	FlagNotifyTask(MeetingCallbackBroadcaster owner, int first, int second, boolean flag) {
		this.owner = owner;
		this.first = first;
		this.second = second;
		this.flag = flag;
	}

	@Override
	public final void dispatch(MeetingCallback callback) throws RemoteException {
		callback.onMuteChanged(first, second, flag);
	}
}
