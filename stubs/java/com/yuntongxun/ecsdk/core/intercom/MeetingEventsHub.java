package com.yuntongxun.ecsdk.core.intercom;

import com.yuntongxun.ecsdk.ECMeetingManager;

// Stand-in for the yuntongxun ECSDK hub of meeting events: notice types and the engine's listener for members' video and meeting end.
public class MeetingEventsHub {
	public static final class MessageType {
		public static final int INVITE = 1;
		public static final int JOIN = 2;
		public static final int EXIT = 3;
		public static final int OVER = 4;
		public static final int CONTROL_MIC = 5;
		public static final int RELEASE_MIC = 6;
	}

	public interface OnMeetingEventListener {
		void onInitCaptureView(String meetingNo, String account, ECMeetingManager.ECMeetingType meetingType);

		void onReleaseCaptureView(String meetingNo, String account, ECMeetingManager.ECMeetingType meetingType);

		void onMeetingOver(String meetingNo, ECMeetingManager.ECMeetingType meetingType);
	}

	private OnMeetingEventListener listener;

	public void setOnMeetingEventListener(OnMeetingEventListener listener) {
		this.listener = listener;
	}

	// "meeting_join", "meeting_exit" or "meeting_over"
	public void dispatch(String event, String who, String meetingNo, ECMeetingManager.ECMeetingType meetingType) {
		if (listener == null) {
			return;
		}
		if ("meeting_join".equals(event)) {
			listener.onInitCaptureView(meetingNo, who, meetingType);
		} else if ("meeting_exit".equals(event)) {
			listener.onReleaseCaptureView(meetingNo, who, meetingType);
		} else if ("meeting_over".equals(event)) {
			listener.onMeetingOver(meetingNo, meetingType);
		}
	}
}
