/*
 * Dismisses group gId by posting its id to the HealthComm/group/dismissGroup path. That path is
 * passed to SsHttpManagerConstants.getURL as a literal rather than as a named constant.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.DismissGroupResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解散群
 */
public class DismissGroupRequest extends BaseVolleyRequest {
	private int gId;//群组ID

	public DismissGroupRequest(int gId, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.gId = gId;
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			json.put("gId", gId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL("HealthComm/group/dismissGroup");
	}

	@Override
	public BaseResponse parseResponse(String response) {
		// The reply is parsed as DismissGroupResponse, although the method is declared to return
		// BaseResponse; a callback casts to reach any extra fields.
		return (DismissGroupResponse)WiJsonTools.json2BeanObject(response, DismissGroupResponse.class);
	}
}
