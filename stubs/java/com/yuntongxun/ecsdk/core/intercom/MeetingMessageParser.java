package com.yuntongxun.ecsdk.core.intercom;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for the yuntongxun ECSDK base of the meeting notice parsers: common fields and event hand-on.
public class MeetingMessageParser {
	private final MeetingEventsHub eventsHub;

	protected MeetingMessageParser(MeetingEventsHub eventsHub) {
		this.eventsHub = eventsHub;
	}

	protected static boolean isEmpty(String content) {
		return content == null || content.trim().length() == 0;
	}

	protected static void fillCommonFields(ECInterPhoneMeetingMsg msg, JSONObject json) throws JSONException {
		if (json.has("confid")) {
			msg.setMeetingNo(json.getString("confid"));
		}
	}

	protected final void notifyMeetingEvent(String event, String who, String meetingNo, ECMeetingManager.ECMeetingType meetingType) {
		eventsHub.dispatch(event, who, meetingNo, meetingType);
	}
}
