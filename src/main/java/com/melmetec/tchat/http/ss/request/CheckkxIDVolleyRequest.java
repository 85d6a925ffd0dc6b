/*
 * Sends a kxID to HEALTHCOMM_MEMACCT_CHECKKXID and parses the reply into CheckkxIDResponse. As
 * with the phone check, the body holds only this request's own field.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.CheckkxIDResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckkxIDVolleyRequest extends BaseVolleyRequest {
	
	private String kxID ;

	public CheckkxIDVolleyRequest(String kxID, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.kxID = kxID;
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
			json.put("kxID", kxID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_MEMACCT_CHECKKXID);
	}

	@Override
	public CheckkxIDResponse parseResponse(String response) {
		return (CheckkxIDResponse)WiJsonTools.json2BeanObject(response, CheckkxIDResponse.class);
	}

}
