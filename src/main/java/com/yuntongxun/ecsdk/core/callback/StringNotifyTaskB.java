/*
 * Captures one onMeetingEvent call so broadcast can repeat it on every registered callback, with
 * arguments in their received order. owner is not read.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class StringNotifyTaskB implements MeetingServiceStub.MeetingCallbackDispatcher {

	final MeetingCallbackBroadcaster owner;
	final int first, second;
	final String text;
	StringNotifyTaskB(MeetingCallbackBroadcaster owner, int first, int second, String text) {
		this.owner = owner;
		this.first = first;
		this.second = second;
		this.text = text;
	}

	@Override
	public final void dispatch(MeetingCallback callback) throws RemoteException {
		callback.onMeetingEvent(first, second, text);
	}
}
