/*
 * Filters meeting events from the meeting event hub before they reach the meeting manager. A
 * meeting-over event finishes the meeting only when it names the meeting currently held by the
 * manager. Capture-view events are acted on only for multi-video meetings with a non-empty meeting
 * number and account: release removes that account's capture render, while init only logs.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.intercom.MeetingEventsHub;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class MeetingCaptureListener implements MeetingEventsHub.OnMeetingEventListener {

	final MeetingManager meeting;

	MeetingCaptureListener(MeetingManager meeting) {
		this.meeting = meeting;
	}

	@Override
	public final void onMeetingOver(String meetingNo, ECMeetingManager.ECMeetingType meetingType) {
		// The event is ignored if the number is empty or belongs to a different meeting, so a late
		// event from an earlier meeting cannot end the current one.
		if (!StringUtils.isEmpty(meetingNo) && meetingNo.equals(meeting.innerMeetingNumber)) {
			meeting.finishMeeting(meetingType);
			Logger.d(MeetingManager.TAG, "meeting over meetingNo %s , type %s", meetingNo, meetingType);
		} else {
			Logger.d(MeetingManager.TAG, "meeting over error meetingNo %s , mInnerMeetingNumber %s", meetingNo, meeting.innerMeetingNumber);
		}
	}

    @Override
	public final void onReleaseCaptureView(String meetingNo, String account, ECMeetingManager.ECMeetingType meetingType) {
        // Any other meeting type, or a missing meeting number or account, leaves the renders
        // untouched.
        if (StringUtils.isEmpty(meetingNo)|| StringUtils.isEmpty(account) || meetingType != ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) {
			Logger.e(MeetingManager.TAG, "don't need releaseViewCaptureView account %s meetingType %s", account, meetingType);
			return;
		}

		Logger.d(MeetingManager.TAG, "release capture Render %s ", account);
		meeting.releaseCaptureRender(meetingNo, account);
	}

	@Override
	public final void onInitCaptureView(String meetingNo, String account, ECMeetingManager.ECMeetingType meetingType) {
		// Same filter as release; a match is only logged, and no view is created here.
		if(StringUtils.isEmpty(meetingNo) || StringUtils.isEmpty(account) ||
				meetingType != ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) {
			Logger.e(MeetingManager.TAG, "don't need initViewCaptureView account %s meetingType %s", account, meetingType);
			return;
		}
		Logger.d(MeetingManager.TAG, "init capture view %s ", account);
	}
}
