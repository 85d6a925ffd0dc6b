/*
 * Builds the removeGroupMember call from a group id and a member id, and maps the reply onto
 * RemoveGroupMemberResponse.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.RemoveGroupMemberResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removes a member from a group.
 */
public class RemoveGroupMemberRequest extends BaseVolleyRequest {
	private int gId;
	private int uid;

	public RemoveGroupMemberRequest(int gId, int uid, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.gId = gId;
		this.uid = uid;
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			json.put("gId", gId);
			// The member id is held as uid but sent under the key id, so renaming either side
			// changes what the server receives.
			json.put("id", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_GROUP_REMOVEGROUPMEMBER);
	}

	@Override
	public RemoveGroupMemberResponse parseResponse(String response) {
		return WiJsonTools.json2BeanObject(response, RemoveGroupMemberResponse.class);
	}
}
