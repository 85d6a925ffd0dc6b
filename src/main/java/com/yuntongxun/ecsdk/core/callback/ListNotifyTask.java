/*
 * Holds one onMeetingList event so broadcast can forward it to each registered callback. The raw
 * list is passed along unchanged, and owner is not read.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import java.util.List;

final class ListNotifyTask implements MeetingServiceStub.MeetingCallbackDispatcher {

	final MeetingCallbackBroadcaster owner;
	final int first, second;
	final List list;
	ListNotifyTask(MeetingCallbackBroadcaster owner, int first, int second, List list) {
		this.owner = owner;
		this.first = first;
		this.second = second;
		this.list = list;
	}

	@Override
	public final void dispatch(MeetingCallback callback) throws RemoteException {
		callback.onMeetingList(first, second, list);
	}
}
