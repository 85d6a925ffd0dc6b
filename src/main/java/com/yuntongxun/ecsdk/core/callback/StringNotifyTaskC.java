/*
 * Captures one onMeetingNotice call so broadcast can replay it on each registered callback, with
 * its two numbers and text unchanged. owner is not read.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class StringNotifyTaskC implements MeetingServiceStub.MeetingCallbackDispatcher {

	final MeetingCallbackBroadcaster owner;
	final int first, second;
	final String text;
	StringNotifyTaskC(MeetingCallbackBroadcaster owner, int first, int second, String text) {
		this.owner = owner;
		this.first = first;
		this.second = second;
		this.text = text;
	}

	@Override
	public final void dispatch(MeetingCallback callback) throws RemoteException {
		callback.onMeetingNotice(first, second, text);
	}
	
}
