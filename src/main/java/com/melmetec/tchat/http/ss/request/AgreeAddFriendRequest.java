/*
 * Asks the server at HEALTHCOMM_MEMFRIEND_AGREE_ADD to accept a pending friend application from
 * proposerID. The proposer is sent as the body's id field, next to the login fields added by the
 * base class.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同意加好友请求
 */

public class AgreeAddFriendRequest extends BaseVolleyRequest {

	private String proposerID ;

	public AgreeAddFriendRequest(String proposerID,VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.proposerID = proposerID;
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			json.put("id", proposerID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_MEMFRIEND_AGREE_ADD);
	}

	@Override
	public BaseResponse parseResponse(String response) {
		// The reply is parsed into the plain BaseResponse type, and the base class checks its
		// tokenFail() before passing it on.
		return (BaseResponse)WiJsonTools.json2BeanObject(response, BaseResponse.class);
	}

}
