/*
 * Sends leaveGroup for one group: the id is added to the body as gId, and the reply is read as a
 * plain BaseResponse.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Leaves a group.
 */
public class LeaveGroupRequest extends BaseVolleyRequest {
	private int gId;

	public LeaveGroupRequest(int gId, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.gId = gId;
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			// The int is put as a JSON number. A failed put is only logged, and the request still
			// carries the base fields.
			json.put("gId", gId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_GROUP_LEAVEGROUP);
	}

	@Override
	public BaseResponse parseResponse(String response) {
		return WiJsonTools.json2BeanObject(response, BaseResponse.class);
	}
}
