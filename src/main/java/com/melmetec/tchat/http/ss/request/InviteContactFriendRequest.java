/*
 * Sends the SMS invite. The constructor stores a nickName, a single phone and the phones string.
 * getExtraParam copies them into the body under keys with the same names. The reply is read as a
 * plain BaseResponse with no extra fields.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invites phone contacts (comma separated) to the app by SMS.
 */
public class InviteContactFriendRequest extends BaseVolleyRequest {
	private String nickName;
	private String phone;
	private String phones;

	public InviteContactFriendRequest(String nickName, String phone, String phones, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.nickName = nickName;
		this.phone = phone;
		this.phones = phones;
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			json.put("nickName", nickName);
			// phone holds one number, while phones is the list string, passed through as is; this
			// class neither splits nor checks it.
			json.put("phone", phone);
			json.put("phones", phones);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_MEMFRIEND_INVITECONTACTFRIEND);
	}

	@Override
	public BaseResponse parseResponse(String response) {
		return WiJsonTools.json2BeanObject(response, BaseResponse.class);
	}
}
