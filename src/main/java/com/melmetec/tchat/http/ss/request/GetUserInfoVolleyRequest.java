/*
 * Looks up an account through HEALTHCOMM_MEMACCT_GETACCOUNTINFO by a string id and an int type.
 * The reply is parsed into GetUserInfoResponse.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.GetUserInfoResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoVolleyRequest extends BaseVolleyRequest {

	/**
	 * These constants are declared with the values 1 and 2, but this class does not read them.
	 * type is sent as given, so nothing limits it to these two values.
	 */
	public static final int UserID = 1;
	public static final int YunKangID = 2;

	private int type;
	private String id;

	public GetUserInfoVolleyRequest(int type, String id, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.type = type;
		this.id = id;
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			json.put("type", type);
			json.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_MEMACCT_GETACCOUNTINFO);
	}

	@Override
	public GetUserInfoResponse parseResponse(String response) {
		return (GetUserInfoResponse) WiJsonTools.json2BeanObject(response, GetUserInfoResponse.class);
	}
}
