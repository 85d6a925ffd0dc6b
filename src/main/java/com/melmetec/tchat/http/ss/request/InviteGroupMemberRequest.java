/*
 * Builds the inviteGroupMember call from a group id, a members string and a sipId. getExtraParam
 * copies all three into the body, and the reply is mapped onto InviteGroupMemberResponse.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.InviteGroupMemberResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invites users (comma separated ids) into a group.
 */
public class InviteGroupMemberRequest extends BaseVolleyRequest {
	private int gId;
	private String members;
	private String sipId;

	/**
	 * Unlike most requests here, this constructor takes the callback first.
	 */
	public InviteGroupMemberRequest(VolleyResponseContent volleyResponseContent, int gId, String members, String sipId) {
		super(volleyResponseContent);
		this.gId = gId;
		this.members = members;
		this.sipId = sipId;
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			// gId goes out as a JSON number; members and sipId go out as strings, unchanged.
			json.put("gId", gId);
			json.put("members", members);
			json.put("sipId", sipId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_GROUP_INVITEGROUPMEMBER);
	}

	@Override
	public InviteGroupMemberResponse parseResponse(String response) {
		return WiJsonTools.json2BeanObject(response, InviteGroupMemberResponse.class);
	}
}
