/*
 * Builds the meeting create call. name and desc from the constructor go into the body under those
 * keys, the call goes to HEALTHCOMM_MEETING_CREATE, and the reply is read as a plain BaseResponse.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a meeting (a call group) with a name and a description.
 */
public class MeetingRequest extends BaseVolleyRequest {
	private String name;
	private String desc;

	public MeetingRequest(String name, String desc, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.name = name;
		this.desc = desc;
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			// Both values pass through unchanged; no length or emptiness check is made here.
			json.put("name", name);
			json.put("desc", desc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_MEETING_CREATE);
	}

	@Override
	public BaseResponse parseResponse(String response) {
		return WiJsonTools.json2BeanObject(response, BaseResponse.class);
	}
}
