/*
 * Checks a phone number against HEALTHCOMM_MEMACCT_CHECKMOBILEREG without needing a stored login.
 * It replaces the base body builder, so only the phone field is sent.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.CheckPhoneResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPhoneVolleyRequest extends BaseVolleyRequest {
	
	private String phoneNumber ;

	public CheckPhoneVolleyRequest(String phoneNumber, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.phoneNumber = phoneNumber;
	}
	
	@Override
	public JSONObject getJSONObjectParams(){
		JSONObject json = new JSONObject();
		getExtraParam(json);
		return json;
	}
	
	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			json.put("phone", phoneNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_MEMACCT_CHECKMOBILEREG);
	}

	@Override
	public CheckPhoneResponse parseResponse(String response) {
		return (CheckPhoneResponse)WiJsonTools.json2BeanObject(response, CheckPhoneResponse.class);
	}

}
