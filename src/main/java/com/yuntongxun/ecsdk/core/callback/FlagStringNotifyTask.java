/*
 * Captures one onSpeakChanged event so broadcast can replay it on each registered MeetingCallback,
 * with first, second, flag and text in their received order. owner is not read.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class FlagStringNotifyTask implements MeetingServiceStub.MeetingCallbackDispatcher {

	final MeetingCallbackBroadcaster owner;
	final int first, second;
	final boolean flag;
	final String text;
	FlagStringNotifyTask(MeetingCallbackBroadcaster owner, int first, int second, boolean flag, String text) {
		this.owner = owner;
		this.first = first;
		this.second = second;
		this.flag = flag;
		this.text = text;
	}

	@Override
	public final void dispatch(MeetingCallback callback) throws RemoteException {
		callback.onSpeakChanged(first, second, flag, text);
	}
}
