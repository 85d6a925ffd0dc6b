/*
 * Builds the searchFriend call. The keyword from the constructor is the only field added to the
 * body, the call goes to HEALTHCOMM_MEMFRIEND_SEARCHFRIEND, and the reply is mapped onto
 * SearchFriendResponse.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.SearchFriendResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches a user by phone or YunKang number.
 */
public class SearchFriendRequest extends BaseVolleyRequest {
	private String keyword;

	public SearchFriendRequest(String keyword, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.keyword = keyword;
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			// The keyword is sent as typed. This class does not tell a phone number from a YunKang
			// number, trim the keyword, or reject an empty one.
			json.put("keyword", keyword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_MEMFRIEND_SEARCHFRIEND);
	}

	@Override
	public SearchFriendResponse parseResponse(String response) {
		return WiJsonTools.json2BeanObject(response, SearchFriendResponse.class);
	}
}
