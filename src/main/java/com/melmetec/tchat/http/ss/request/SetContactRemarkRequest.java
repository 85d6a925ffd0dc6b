/*
 * Sends a change to a contact's remark. The constructor keeps the contact id and the new remark,
 * and getExtraParam writes both into the request JSON. getURL resolves the modify-friend-remark
 * endpoint, and parseResponse reads the reply as a plain BaseResponse whose operateSuccess reports
 * the outcome.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置联系人备注
 */
public class SetContactRemarkRequest extends BaseVolleyRequest {

	private String remark;
	private long id;

	public SetContactRemarkRequest(long id, String remark, VolleyResponseContent responseContent) {
		super(responseContent);
		this.remark = remark;
		this.id = id;
	}

	@Override
	public JSONObject getExtraParam(JSONObject requestJson) {
		try {
			// Android's JSONObject.put drops the key when the value is null, so a null remark is
			// left out of the body rather than sent. A JSONException is only logged, and the same
			// object is still returned.
			requestJson.put("id", id);
			requestJson.put("remark", remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestJson;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants
				.getURL(SsHttpManagerConstants.HEALTHCOMM_MEMFRIEND_MODIFYFRDREMARK);
	}

	@Override
	public BaseResponse parseResponse(String jsonResponse) {
		return WiJsonTools.json2BeanObject(jsonResponse, BaseResponse.class);
	}

}
