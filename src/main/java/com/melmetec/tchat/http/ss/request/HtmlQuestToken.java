/*
 * Builds the getToken call. getExtraParam adds the page url to the body handed in, the call goes
 * to HEALTHCOMM_MEMACCT_GETTOKEN, and the reply is mapped onto the nested Token.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a token that lets a web page of the services act for the user.
 */
public class HtmlQuestToken extends BaseVolleyRequest {
	private String url;

	public HtmlQuestToken(String url, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.url = url;
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			// If the put fails, the error is only logged and the body goes out without url.
			json.put("url", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_MEMACCT_GETTOKEN);
	}

	@Override
	public Token parseResponse(String response) {
		return WiJsonTools.json2BeanObject(response, Token.class);
	}

	/**
	 * Extends BaseResponse, so the common reply fields sit beside token; token has only a getter.
	 */
	public static class Token extends BaseResponse {
		private String token;

		public String getToken() {
			return token;
		}
	}
}
