/*
 * Builds the queryGroup call from a group id and a type, both sent as JSON numbers, and maps the
 * reply onto QueryGroupResponse.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.QueryGroupResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a group's details, or all the user's groups (gId 0, type 1).
 */
public class QueryGroupRequest extends BaseVolleyRequest {
	private int gId;
	private int type;

	public QueryGroupRequest(int gId, int type, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.gId = gId;
		this.type = type;
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			// Both values are always put, zero included; no combination of gId and type is checked
			// here, and both reach the server as given.
			json.put("gId", gId);
			json.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_GROUP_QUERYGROUP);
	}

	@Override
	public QueryGroupResponse parseResponse(String response) {
		return WiJsonTools.json2BeanObject(response, QueryGroupResponse.class);
	}
}
