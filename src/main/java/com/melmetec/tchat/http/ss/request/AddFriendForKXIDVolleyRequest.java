/*
 * Builds the POST for a friend application sent to the HEALTHCOMM_MEMFRIEND_APPLYFORADD endpoint.
 * It adds id, type and frText to the login fields that BaseVolleyRequest has already put in the
 * body. The base class parses the reply into AddFriendForKXIDResponse and hands it to the
 * callback.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.AddFriendForKXIDResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendForKXIDVolleyRequest extends BaseVolleyRequest {

	/**
	 * These constants are declared with the values 0 and 1, but this class never reads them; type
	 * is sent exactly as the caller passes it.
	 */
	public static final int USERID = 0;
	public static final int KXID = 1;

	private int type;
	private String kxID;
	private String frText;

	public AddFriendForKXIDVolleyRequest(String kxID, int type, String frText, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.kxID = kxID;
		this.type = type;
		this.frText = frText;
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			json.put("id", kxID);
			json.put("type", type);
			json.put("frText", frText);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_MEMFRIEND_APPLYFORADD);
	}

	@Override
	public AddFriendForKXIDResponse parseResponse(String response) {
		return (AddFriendForKXIDResponse) WiJsonTools.json2BeanObject(response, AddFriendForKXIDResponse.class);
	}

}
