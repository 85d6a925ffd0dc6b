package com.yuntongxun.ecsdk.core.intercom;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.core.ServiceListener;
import com.yuntongxun.ecsdk.core.callback.MeetingCallback;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.manager.CallbackRegistry;
import com.yuntongxun.ecsdk.core.network2.StringUtils;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.List;

// Stand-in for the yuntongxun ECSDK receiver of meeting service results: takes the request's listener
// from CallbackRegistry by serial number and answers it on the UI thread.
@SuppressWarnings("unchecked")
final class MeetingCallbackImpl extends MeetingCallback.MeetingCallbackStub {
	final MeetingManagerImpl manager;

	MeetingCallbackImpl(MeetingManagerImpl manager) {
		this.manager = manager;
	}

	private static void answer(int serialNumber, final int code, final Object result) {
		CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallback(serialNumber);
		if (entry == null) {
			Logger.error(MeetingManagerImpl.TAG, "no listener for serial %d", serialNumber);
			return;
		}
		final ServiceListener listener = entry.listener;
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				ECError error = StringUtils.buildError(code);
				if (listener instanceof ECMeetingManager.OnCreateOrJoinMeetingListener) {
					((ECMeetingManager.OnCreateOrJoinMeetingListener) listener).onCreateOrJoinMeeting(error, (String) result);
				} else if (listener instanceof ECMeetingManager.OnDeleteMeetingListener) {
					((ECMeetingManager.OnDeleteMeetingListener) listener).onMeetingDismiss(error, (String) result);
				} else if (listener instanceof ECMeetingManager.OnInviteMembersJoinToMeetingListener) {
					((ECMeetingManager.OnInviteMembersJoinToMeetingListener) listener).onInviteMembersJoinToMeeting(error, (String) result);
				} else if (listener instanceof ECMeetingManager.OnRemoveMemberFromMeetingListener) {
					((ECMeetingManager.OnRemoveMemberFromMeetingListener) listener).onRemoveMemberFromMeeting(error, (String) result);
				} else if (listener instanceof ECMeetingManager.OnControlMicInInterPhoneListener) {
					((ECMeetingManager.OnControlMicInInterPhoneListener) listener).onControlMicState(error, (String) result);
				} else if (listener instanceof ECMeetingManager.OnReleaseMicInInterPhoneListener) {
					((ECMeetingManager.OnReleaseMicInInterPhoneListener) listener).onReleaseMicState(error);
				} else if (listener instanceof ECMeetingManager.OnSelfVideoFrameChangedListener) {
					((ECMeetingManager.OnSelfVideoFrameChangedListener) listener).onSelfVideoFrameChanged((Boolean) result, error);
				} else if (listener instanceof ECMeetingManager.OnQueryMeetingMembersListener) {
					((ECMeetingManager.OnQueryMeetingMembersListener) listener).onQueryMeetingMembers(error,
							result == null ? null : ((QueryResult) result).members);
				} else if (listener instanceof ECMeetingManager.OnListAllMeetingsListener) {
					((ECMeetingManager.OnListAllMeetingsListener) listener).onListAllMeetings(error, (List) result);
				}
			}
		});
	}

	@Override
	public void onMeetingEvent(int serialNumber, int code, String message) {
		answer(serialNumber, code, message);
	}

	@Override
	public void onMeetingList(int serialNumber, int code, List<ECMeeting> meetings) {
		answer(serialNumber, code, meetings);
	}

	@Override
	public void onMeetingNotice(int serialNumber, int code, String message) {
		answer(serialNumber, code, message);
	}

	@Override
	public void onMeetingStatus(int serialNumber, int code, String message) {
		answer(serialNumber, code, message);
	}

	@Override
	public void onMemberEvent(int serialNumber, int code, String message) {
		answer(serialNumber, code, message);
	}

	@Override
	public void onMuteChanged(int serialNumber, int code, boolean enabled) {
		answer(serialNumber, code, enabled);
	}

	@Override
	public void onQueryMembersResult(int serialNumber, int code, QueryResult result) {
		answer(serialNumber, code, result);
	}

	@Override
	public void onQueryResult(int serialNumber, int code, QueryResult result) {
		answer(serialNumber, code, result);
	}

	// a member's video started (request true) or stopped (false)
	@Override
	public void onRoomInfo(final int code, final boolean request, final String meetingNo, final String account) {
		final ECMeetingManager.OnMemberVideoFrameChangedListener listener = request ? manager.memberVideoFrameListener
				: manager.pendingMemberVideoListener;
		if (listener != null) {
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					listener.onMemberVideoFrameChanged(request, StringUtils.buildError(code), meetingNo, account);
				}
			});
		}
	}

	@Override
	public void onSpeakChanged(int serialNumber, int code, boolean enabled, String message) {
		answer(serialNumber, code, enabled);
	}
}
