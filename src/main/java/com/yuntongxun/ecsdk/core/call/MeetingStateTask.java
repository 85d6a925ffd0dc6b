/*
 * Applies a meeting state change on whatever thread runs the task. It acts only on actions 4, 5
 * and 6, and ignores every other action value.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.call.secret.MeetingSecretKeyManager;
import com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger;

final class MeetingStateTask implements Runnable {

	final MeetingManager meeting;
	final int action;
	final int code;

	MeetingStateTask(MeetingManager meeting , int action, int code) {
		this.meeting = meeting;
		this.action = action;
		this.code = code;
	}

	@Override
	public final void run() {

		// A pending request is reported with this code and then cleared, so it is reported once.
		// Any code other than 200 also exits the meeting.
		if (action == 4 || action == 5) {

			if (meeting.requestType != -1) {
				meeting.notifyResult(meeting.requestType, code, meeting.innerMeetingNumber);
				meeting.clearRequest();
			}

			if (code != 200) {
				meeting.exitMeeting();
			}

		} else if (action == 6) {
			// The teardown order is: delete the secret key, release the renders and views, reset
			// the manager state, and finally release the native conference.
			final boolean result = MeetingSecretKeyManager.deleteSecretKey();
			Logger.d(MeetingManager.TAG, "del meeting secret key result %b", result);

			meeting.releaseRenders();
			meeting.releaseViews();
			meeting.resetState();
			final int ret = IMeetingNativeInterface.releaseVideoConference();
			Logger.d(MeetingManager.TAG, "release meeting ret %d ", ret);
		}
	}
}
