/*
 * Sends the profile edit. The five values given to the constructor are copied into the body under
 * keys with the same names, and the reply is mapped onto ModifySelfInfoResponse.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.ModifySelfInfoResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the user's own nick name, gender, area, signature and avatar.
 */
public class ModifySelfInfoVolleyRequest extends BaseVolleyRequest {
	private String nickName;
	private String gender;
	private String area;
	private String signature;
	private String headImg;

	public ModifySelfInfoVolleyRequest(String nickName, String gender, String area, String signature, String headImg, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.nickName = nickName;
		this.gender = gender;
		this.area = area;
		this.signature = signature;
		this.headImg = headImg;
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			// All five keys are put on every call. This class skips none for being empty, so
			// whatever the caller passed for an unchanged field is sent too.
			json.put("nickName", nickName);
			json.put("gender", gender);
			json.put("area", area);
			json.put("signature", signature);
			json.put("headImg", headImg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_MEMACCT_MODIFYSELFINFO);
	}

	@Override
	public ModifySelfInfoResponse parseResponse(String response) {
		return WiJsonTools.json2BeanObject(response, ModifySelfInfoResponse.class);
	}
}
