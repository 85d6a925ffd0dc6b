/*
 * Submits a new mobile number, together with a code, to HEALTHCOMM_MEMACCT_CHANGEPHONE. It acts
 * for the logged-in user whose userId and lgParam the base class adds.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.ChangePhoneResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换手机号
 */

public class ChangePhoneVolleyRequest extends BaseVolleyRequest {
	
	private String phoneNumber ;
	private String code;
	public ChangePhoneVolleyRequest(String phoneNumber,String code, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.phoneNumber = phoneNumber;
		this.code=code;
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			// No format or emptiness check is made here. A null value leaves its key out, because
			// JSONObject.put with a null value removes the mapping.
			json.put("mobile", phoneNumber);
			json.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_MEMACCT_CHANGEPHONE);
	}

	@Override
	public ChangePhoneResponse parseResponse(String response) {
		return (ChangePhoneResponse)WiJsonTools.json2BeanObject(response, ChangePhoneResponse.class);
	}

}
