/*
 * Holds one members-query event (status, result code and QueryResult) and replays it as
 * onQueryMembersResult on each callback that broadcast supplies. owner is kept but unused.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.QueryResult;

final class QueryResultNotifyTaskB implements MeetingServiceStub.MeetingCallbackDispatcher {

	final MeetingCallbackBroadcaster owner;
	final int first, second;
	final QueryResult result;
	QueryResultNotifyTaskB(MeetingCallbackBroadcaster owner, int first, int second, QueryResult result) {
		this.owner = owner;
		this.first = first;
		this.second = second;
		this.result = result;
	}

	@Override
	public final void dispatch(MeetingCallback callback) throws RemoteException {
		callback.onQueryMembersResult(first, second, result);
	}
}
