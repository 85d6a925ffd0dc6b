/*
 * Builds the hospitals lookup. province and city from the constructor go into the body under those
 * keys, the call goes to HEALTHCOMM_DICTIONARY_HOSPITALS, and the reply is mapped onto
 * QueryHospitalsResponse.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.QueryHospitalsResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the hospitals of a city.
 */
public class QueryHospitalsRequest extends BaseVolleyRequest {
	private String province;
	private String city;

	public QueryHospitalsRequest(String province, String city, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.province = province;
		this.city = city;
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			// Both strings are sent unchanged, with no check for empty values; a failed put is
			// only logged.
			json.put("province", province);
			json.put("city", city);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_DICTIONARY_HOSPITALS);
	}

	@Override
	public QueryHospitalsResponse parseResponse(String response) {
		return WiJsonTools.json2BeanObject(response, QueryHospitalsResponse.class);
	}
}
