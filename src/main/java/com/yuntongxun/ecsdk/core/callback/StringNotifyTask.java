/*
 * Captures one onMemberEvent call so broadcast can repeat it, with first, second and text in
 * order, on every registered callback. owner is not read.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class StringNotifyTask implements MeetingServiceStub.MeetingCallbackDispatcher {

	final int first, second;
	final String text;
	final MeetingCallbackBroadcaster owner;
	StringNotifyTask(MeetingCallbackBroadcaster owner, int first, int second, String text) {
		this.owner = owner;
		this.first = first;
		this.second = second;
		this.text = text;
	}

	@Override
	public final void dispatch(MeetingCallback callback) throws RemoteException {
		callback.onMemberEvent(first, second, text);
	}  
}
