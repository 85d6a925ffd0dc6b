/*
 * Receives meeting events as a MeetingCallback and relays each one to every callback registered
 * with the current MeetingServiceStub. Each handler wraps its arguments, unchanged and in order,
 * in a one-shot dispatcher task, and broadcast runs that task against each registered callback.
 * broadcast is synchronized because a RemoteCallbackList allows only one
 * beginBroadcast/finishBroadcast pass at a time.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.meeting.ECMeeting;

import java.util.List;

/**
 * 将会议回调广播给所有已注册的监听
 */
final class MeetingCallbackBroadcaster extends MeetingCallback.MeetingCallbackStub {

	/**
	 * 分发给所有已注册的会议回调
	 * 
	 * @param task
	 */
	private synchronized void broadcast(MeetingServiceStub.MeetingCallbackDispatcher task) {
		// With no live stub instance, the event is dropped without logging.
		final RemoteCallbackList<MeetingCallback> callbackList = MeetingServiceStub.instance == null ? null
						: MeetingServiceStub.instance.callbackList;
		if (callbackList != null) {
			// N is fixed when the pass begins, so callbacks registered during the loop are reached
			// only from the next event on.
			final int N = callbackList.beginBroadcast();
			try {
				for (int i = 0; i < N; i++) {
					// Failures are caught for each callback separately, so one dead or throwing
					// receiver does not stop delivery to the rest.
					try {
						task.dispatch(callbackList.getBroadcastItem(i));
					} catch (RemoteException ex) {
						Logger.error(MeetingServiceStub.LOG_TAG, ex, "Caught RuntimeException in broadcast", ex);
					} catch (RuntimeException ex) {
						Logger.error(MeetingServiceStub.LOG_TAG, ex, "Caught RuntimeException in broadcast", ex);
					}
				}
			} finally {
				// 无论是否出错都要结束本次广播
				callbackList.finishBroadcast();
			}
		}
	}

	
	@Override
	public final void onQueryResult(int status, int resultCode, QueryResult object) {
		// Each handler maps to its own task class, which calls the same-named method on each
		// receiver; for example, onMeetingList maps to ListNotifyTask.
		broadcast(new QueryResultNotifyTask(this, status, resultCode, object));
	}

	@Override
	public final void onMemberEvent(int status, int arg1, String arg2) {
		broadcast(new StringNotifyTask(this, status, arg1, arg2));
	}

	@Override
	public final void onMeetingList(int status, int resultCode, List<ECMeeting> beans) {
		broadcast(new ListNotifyTask(this, status, resultCode, beans));
	}

	@Override
	public final void onMuteChanged(int status, int arg1, boolean arg2) {
		broadcast(new FlagNotifyTask(this, status,arg1, arg2));
	}

	@Override
	public final void onSpeakChanged(int status, int arg1, boolean arg2, String arg3) {
		broadcast(new FlagStringNotifyTask(this, status, arg1, arg2, arg3));
	}

	@Override
	public final void onRoomInfo(int status, boolean arg1, String arg2, String arg3) {
		broadcast(new DualStringNotifyTask(this, status, arg1, arg2, arg3));
	}

	@Override
	public final void onQueryMembersResult(int status, int resultCode, QueryResult object) {
		broadcast(new QueryResultNotifyTaskB(this, status, resultCode, object));
	}

	@Override
	public final void onMeetingEvent(int status, int arg1, String arg2) {
		broadcast(new StringNotifyTaskB(this, status, arg1, arg2));
	}

	@Override
	public final void onMeetingNotice(int status, int arg1, String arg2) {
		broadcast(new StringNotifyTaskC(this, status, arg1, arg2));
	}

	@Override
	public final void onMeetingStatus(int status, int arg1, String arg2) {
		broadcast(new StringNotifyTaskD(this, status, arg1, arg2));
	}

}
