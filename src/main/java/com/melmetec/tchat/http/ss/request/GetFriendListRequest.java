/*
 * Fetches the friend list from HEALTHCOMM_ADDRESSBOOK_LISTFRIEND. The body holds only the userId
 * and lgParam fields the base class adds.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.GetFriendListResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONObject;

/**
 * 获取好友列表
 */
public class GetFriendListRequest extends BaseVolleyRequest {

	public GetFriendListRequest(VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		// No extra fields are needed, so the body is returned unchanged.
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_ADDRESSBOOK_LISTFRIEND);
	}

	@Override
	public BaseResponse parseResponse(String response) {
		// The reply is parsed into GetFriendListResponse; a callback casts to that type to reach
		// its data.
		return (BaseResponse) WiJsonTools.json2BeanObject(response, GetFriendListResponse.class);
	}

}
