/*
 * Sends the real-name certification. name and idCard from the constructor go into the body under
 * those keys, and the reply is read as a plain BaseResponse.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the real name and the uploaded id card picture for certification.
 */
public class RealNameCertifiRequest extends BaseVolleyRequest {
	private String name;
	private String idCard;

	public RealNameCertifiRequest(String name, String idCard, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.name = name;
		this.idCard = idCard;
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			json.put("name", name);
			// idCard is sent exactly as the caller passed it; this class makes no checks or
			// changes.
			json.put("idCard", idCard);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_MEMACCT_REALNAMECERTIFI);
	}

	@Override
	public BaseResponse parseResponse(String response) {
		return WiJsonTools.json2BeanObject(response, BaseResponse.class);
	}
}
