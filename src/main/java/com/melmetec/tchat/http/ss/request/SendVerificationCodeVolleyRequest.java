/*
 * Requests a verification code. getJSONObjectParams starts from an empty object, getExtraParam
 * puts the phone and the numeric type into it, and the reply is mapped onto
 * SendVerificationCodeResponse.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.SendVerificationCodeResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to send a verification code to a phone (type 2 is for login).
 */
public class SendVerificationCodeVolleyRequest extends BaseVolleyRequest {
	private String phone;
	private int type;

	public SendVerificationCodeVolleyRequest(String phone, int type, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.phone = phone;
		this.type = type;
	}

	/**
	 * Sent before login, so the body holds only this request's fields.
	 */
	@Override
	public JSONObject getJSONObjectParams() {
		return getExtraParam(new JSONObject());
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			json.put("phone", phone);
			// type goes out as a JSON number. Any value, not only the login one named in the class
			// note, passes through without a check here.
			json.put("type", type);
		} catch (JSONException e) {
			// A failed put is only logged, so the request may go out with only phone.
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_MEMACCT_SENDVERIFICATIONCODE);
	}

	@Override
	public SendVerificationCodeResponse parseResponse(String response) {
		return WiJsonTools.json2BeanObject(response, SendVerificationCodeResponse.class);
	}
}
