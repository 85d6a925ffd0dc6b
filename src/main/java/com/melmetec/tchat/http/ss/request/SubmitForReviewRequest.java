/*
 * Submits six strings (name, area, institutes, job, phone, empcard) to the server. The constructor
 * stores them and getExtraParam copies them into the request JSON. getURL resolves the endpoint
 * from the NSDICTIONARY_INFO constant, and parseResponse maps the reply onto a plain BaseResponse.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交企业名片资料给后台审批
 */
public class SubmitForReviewRequest extends BaseVolleyRequest {

	private String name;

	private String area;

	private String institutes;

	private String job;

	private String phone;

	private String empcard;

	public SubmitForReviewRequest(String name, String area, String institutes,
			String job, String phone, String empcard,
			VolleyResponseContent responseContent) {
		super(responseContent);
		this.name = name;
		this.area = area;
		this.institutes = institutes;
		this.job = job;
		this.phone = phone;
		this.empcard = empcard;
	}

	@Override
	public JSONObject getExtraParam(JSONObject requestJson) {
		try {
			// Keys are written in this fixed order, and any null field is removed by put instead
			// of being sent. A JSONException stops the later puts and is only logged, so the
			// partly filled object is still returned.
			requestJson.put("name", this.name);
			requestJson.put("area", this.area);
			requestJson.put("institutes", this.institutes);
			requestJson.put("job", this.job);
			requestJson.put("phone", this.phone);
			requestJson.put("empcard", this.empcard);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestJson;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants
				.getURL(SsHttpManagerConstants.NSDICTIONARY_INFO);
	}

	@Override
	public BaseResponse parseResponse(String jsonResponse) {
		// BaseResponse has no data field, so only succeed, responseMsg and responseCode from the
		// reply are kept.
		return WiJsonTools.json2BeanObject(jsonResponse, BaseResponse.class);
	}

}
