/*
 * Holds one onQueryResult event (status, result code and QueryResult) so broadcast can deliver it
 * to each registered MeetingCallback in the same order. owner is stored, but dispatch never uses
 * it.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.QueryResult;

final class QueryResultNotifyTask implements MeetingServiceStub.MeetingCallbackDispatcher {

	final MeetingCallbackBroadcaster owner;
	final int first, second;
	final QueryResult result;
	QueryResultNotifyTask(MeetingCallbackBroadcaster owner, int first, int second, QueryResult result) {
		this.owner = owner;
		this.first = first;
		this.second = second;
		this.result = result;
	}

	@Override
	public final void dispatch(MeetingCallback callback) throws RemoteException {
		callback.onQueryResult(first, second, result);
	}
}
