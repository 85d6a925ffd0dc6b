/*
 * Asks for the user's meetings. Nothing is added to the body, the call goes to
 * HEALTHCOMM_MEETING_MYMEETINGS, and the reply is mapped onto MyMeetingResponse.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.MyMeetingResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONObject;

/**
 * Loads the user's meetings.
 */
public class MyMeetingRequest extends BaseVolleyRequest {
	public MyMeetingRequest(VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		// Returned as received, so the body holds only what the base request put in.
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_MEETING_MYMEETINGS);
	}

	@Override
	public MyMeetingResponse parseResponse(String response) {
		return WiJsonTools.json2BeanObject(response, MyMeetingResponse.class);
	}
}
