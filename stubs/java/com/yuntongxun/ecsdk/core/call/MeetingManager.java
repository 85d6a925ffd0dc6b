package com.yuntongxun.ecsdk.core.call;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.CallResult;
import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.core.callback.MeetingCallback;
import com.yuntongxun.ecsdk.core.callback.MeetingListener;
import com.yuntongxun.ecsdk.core.intercom.MeetingEventsHub;
import com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.AudioController;
import com.yuntongxun.ecsdk.core.setup.MeetingParams;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECVideoMeetingMember;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingRemoveMemberMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingVideoFrameActionMsg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Stand-in for the yuntongxun ECSDK meeting engine. A meeting is a conference of the conference
// bridge (jni.IMeetingNativeInterface); joining it is a call to its number through the call engine,
// and the answer of that call completes the create or join request. Requests answer
// "code:serialNumber" at once and their result later through MeetingCallback; notices go out
// through MeetingListener. Member video comes from the bridge at 127.0.0.1, one port per member.
public class MeetingManager implements CallController.MeetingCallListener {
	static final String TAG = Logger.getTag(MeetingManager.class);
	private static final int MEDIA_PORT = 7078;
	private static MeetingManager instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final CallController controller;
	private final MeetingEventsHub eventsHub = new MeetingEventsHub();
	private final Set<String> renders = new HashSet<String>();
	private MeetingCallback callback;
	private MeetingListener listener;
	private ECMeetingType meetingType;
	private String callId;
	String innerMeetingNumber;
	// serial number of the create or join request waiting for the call's answer, -1 for none
	int requestType = -1;

	public MeetingManager(CallController controller) {
		this.controller = controller;
		eventsHub.setOnMeetingEventListener(new MeetingCaptureListener(this));
		instance = this;
	}

	public final void setMeetingCallback(MeetingCallback callback) {
		this.callback = callback;
	}

	public final void setMeetingListener(MeetingListener listener) {
		this.listener = listener;
	}

	private static String self() {
		return AudioController.getUserId();
	}

	private static int newSerial() {
		return NativeInterface.getSerialNumber();
	}

	// results are always posted, so the request's listener is registered before its answer comes
	private void post(Runnable task) {
		handler.post(task);
	}

	private void answer(final int serial, final int code, final String message) {
		post(new Runnable() {
			@Override
			public void run() {
				try {
					callback.onMeetingEvent(serial, code, message);
				} catch (android.os.RemoteException e) {
					Logger.e(TAG, e, "answer %d", serial);
				}
			}
		});
	}

	// notices are posted too, so they follow the answers of the requests that caused them
	private void notice(final com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg msg) {
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onVideoMeetingMsg(msg);
				}
			}
		});
	}

	private String join(String meetingNo, ECMeetingType type) {
		int serial = newSerial();
		if (!IMeetingNativeInterface.isConference(meetingNo)) {
			return CallResult.error(170002);
		}
		if (innerMeetingNumber != null) {
			return CallResult.error(170486);
		}
		innerMeetingNumber = meetingNo;
		meetingType = type;
		requestType = serial;
		controller.setMeetingListener(this);
		callId = controller.makeCallWithType(ECVoIPCallManager.CallType.VIDEO, meetingNo, CallController.RunningType.RUNNING_TYPE_VIDEO_CONFERENCE);
		return CallResult.success(serial);
	}

	public final String createMeeting(MeetingParams params, ECMeetingType type) {
		String meetingNo = IMeetingNativeInterface.createConference();
		if (params.params.isAutoJoin) {
			return join(meetingNo, type);
		}
		int serial = newSerial();
		answer(serial, 200, meetingNo);
		return CallResult.success(serial);
	}

	// join a meeting
	public final String removeMember(String meetingNo, String password, ECMeetingType type) {
		return join(meetingNo, type);
	}

	// create an intercom meeting
	public final String inviteMembers(String[] members) {
		return join(IMeetingNativeInterface.createConference(), ECMeetingType.MEETING_INTERCOM);
	}

	@Override
	public final CallController.RunningType getMeetingRunningType() {
		return innerMeetingNumber == null ? CallController.RunningType.RUNNING_TYPE_NONE
				: meetingType == ECMeetingType.MEETING_INTERCOM ? CallController.RunningType.RUNNING_TYPE_INTERCOM
				: CallController.RunningType.RUNNING_TYPE_VIDEO_CONFERENCE;
	}

	// call events of the meeting's own call: 4 answered, 5 failed, 6 released
	@Override
	public final boolean onMeetingEvent(int event, int reason) {
		if (innerMeetingNumber == null) {
			return false;
		}
		if (event == 4 || event == 5 || event == 6) {
			post(new MeetingStateTask(this, event, reason));
		}
		return true;
	}

	final void notifyResult(int serial, int code, String meetingNo) {
		answer(serial, code, meetingNo);
		if (code == 200 && IMeetingNativeInterface.join(meetingNo, self())) {
			eventsHub.dispatch("meeting_join", self(), meetingNo, meetingType);
			notice(new ECVideoMeetingJoinMsg(meetingNo, new String[]{self()}));
		}
	}

	final void clearRequest() {
		requestType = -1;
	}

	// leave the meeting: end its call; the released call then clears the state (MeetingStateTask)
	final void exitMeeting() {
		if (innerMeetingNumber != null && IMeetingNativeInterface.leave(innerMeetingNumber, self())) {
			notice(new ECVideoMeetingExitMsg(innerMeetingNumber, new String[]{self()}));
		}
		if (callId != null) {
			controller.releaseCall(callId);
		} else {
			resetState();
		}
	}

	final void finishMeeting(ECMeetingType type) {
		if (type == meetingType) {
			exitMeeting();
		}
	}

	// list meetings
	public final String exitMeeting(String password, ECMeetingType type) {
		final int serial = newSerial();
		final List<ECMeeting> meetings = new ArrayList<ECMeeting>();
		for (String number : IMeetingNativeInterface.getConferences()) {
			ECMeeting meeting = new ECMeeting();
			meeting.meetingNo = number;
			meetings.add(meeting);
		}
		post(new Runnable() {
			@Override
			public void run() {
				try {
					callback.onMeetingList(serial, 200, meetings);
				} catch (android.os.RemoteException e) {
					Logger.e(TAG, e, "list %d", serial);
				}
			}
		});
		return CallResult.success(serial);
	}

	// dismiss a meeting
	public final String deleteMeeting(String meetingNo, ECMeetingType type) {
		int serial = newSerial();
		if (meetingNo.equals(innerMeetingNumber)) {
			exitMeeting();
		}
		boolean deleted = IMeetingNativeInterface.deleteConference(meetingNo);
		if (deleted) {
			eventsHub.dispatch("meeting_over", null, meetingNo, type);
		}
		answer(serial, deleted ? 200 : 170002, meetingNo);
		return CallResult.success(serial);
	}

	// remove a member
	public final String setMemberState(String meetingNo, ECMeetingType type, String member, boolean force) {
		int serial = newSerial();
		boolean removed = IMeetingNativeInterface.leave(meetingNo, member);
		if (removed) {
			eventsHub.dispatch("meeting_exit", member, meetingNo, type);
			notice(new ECVideoMeetingRemoveMemberMsg(meetingNo));
		}
		answer(serial, removed ? 200 : 170002, member);
		return CallResult.success(serial);
	}

	// member list
	public final String queryMeeting(String meetingNo, ECMeetingType type) {
		final int serial = newSerial();
		final List<String> members = IMeetingNativeInterface.getMembers(meetingNo);
		final QueryResult result = new QueryResult();
		if (members != null) {
			for (int i = 0; i < members.size(); i++) {
				result.members.add(new ECVideoMeetingMember(members.get(i), "127.0.0.1", MEDIA_PORT + i));
			}
		}
		post(new Runnable() {
			@Override
			public void run() {
				try {
					callback.onQueryMembersResult(serial, members == null ? 170002 : 200, members == null ? null : result);
				} catch (android.os.RemoteException e) {
					Logger.e(TAG, e, "query %d", serial);
				}
			}
		});
		return CallResult.success(serial);
	}

	public static int queryMeetingMembers(String meetingNo) {
		List<String> members = IMeetingNativeInterface.getMembers(meetingNo);
		return members == null ? -1 : members.size();
	}

	// invite members; they are called by the bridge, which reaches no other device from here
	public static String createMeetingWithMembers(String meetingNo, String[] members, boolean landingCall) {
		int serial = newSerial();
		instance.answer(serial, IMeetingNativeInterface.isConference(meetingNo) ? 200 : 170002, meetingNo);
		return CallResult.success(serial);
	}

	public static String createMeetingWithMembers(String meetingNo, String[] members, boolean landingCall, String title,
			String describe, String pwd) {
		return createMeetingWithMembers(meetingNo, members, landingCall);
	}

	// take or release the intercom microphone
	public final String setEmcee(boolean take, String meetingNo) {
		int serial = newSerial();
		answer(serial, meetingNo.equals(innerMeetingNumber) ? 200 : 170002, self());
		return CallResult.success(serial);
	}

	// publish or withdraw own video
	public static String setVisible(final boolean publish, String meetingNo) {
		final int serial = newSerial();
		final MeetingManager meeting = instance;
		final int code = meetingNo.equals(meeting.innerMeetingNumber) ? 200 : 170002;
		meeting.post(new Runnable() {
			@Override
			public void run() {
				try {
					meeting.callback.onMuteChanged(serial, code, publish);
				} catch (android.os.RemoteException e) {
					Logger.e(TAG, e, "publish %d", serial);
				}
			}
		});
		if (code == 200) {
			meeting.notice(new ECVideoMeetingVideoFrameActionMsg(meetingNo, self(), publish));
		}
		return CallResult.success(serial);
	}

	// start a member's video: the render is set up once the bridge's stream comes
	public static int sendMeetingRequest(String meetingNo, String password, String member, String ip, int port) {
		List<String> members = IMeetingNativeInterface.getMembers(meetingNo);
		if (members == null || !members.contains(member)) {
			return 170002;
		}
		instance.post(new MeetingRenderTask(instance, meetingNo, member));
		return 0;
	}

	final void updateRender(String meetingNo, String password, String account) {
		renders.add(account);
		roomInfo(true, meetingNo, account);
	}

	// stop a member's video
	public final int updateMeeting(String meetingNo, String password, String member) {
		releaseCaptureRender(meetingNo, member);
		roomInfo(false, meetingNo, member);
		return 0;
	}

	private void roomInfo(boolean request, String meetingNo, String account) {
		try {
			callback.onRoomInfo(200, request, meetingNo, account);
		} catch (android.os.RemoteException e) {
			Logger.e(TAG, e, "room info %s", account);
		}
	}

	final void releaseCaptureRender(String meetingNo, String account) {
		renders.remove(account);
	}

	// leave the meeting of this type
	public final boolean hasMeeting(ECMeetingType type) {
		if (innerMeetingNumber == null || type != meetingType) {
			return false;
		}
		exitMeeting();
		return true;
	}

	final void releaseRenders() {
		renders.clear();
	}

	final void releaseViews() {
		callId = null;
	}

	final void resetState() {
		controller.setMeetingListener(null);
		innerMeetingNumber = null;
		meetingType = null;
		requestType = -1;
	}

	public final void release() {
		exitMeeting();
		releaseRenders();
		callback = null;
		listener = null;
	}
}
