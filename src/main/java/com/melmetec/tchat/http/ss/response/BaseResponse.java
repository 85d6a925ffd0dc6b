/*
 * Holds the status fields shared by the server replies (succeed, responseMsg and responseCode). It
 * classifies the outcome from responseCode alone: "200" counts as success and "501" as a failed
 * session token.
 */
package com.melmetec.tchat.http.ss.response;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseResponse implements Serializable{

	private String succeed;

	private String responseMsg;

	private String responseCode;
	
	private final String RESPONSE_OK = "200";
	private final String RESPONSE_TOKEN_FAIL = "501";

	public void setSucceed(String succeed) {
		this.succeed = succeed;
	}

	public String getSucceed() {
		return succeed;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseMsg(String responseMsg) {
		this.responseMsg = responseMsg;
	}

	public String getResponseMsg() {
		return responseMsg;
	}

	/*
	 * 响应返回了，在业务上操作是否成功了
	 */
	public boolean operateSuccess(){
		// TextUtils.equals is null-safe, so a missing code gives false instead of throwing. For
		// example, "200" gives true, while "501" or null gives false.
		return TextUtils.equals(RESPONSE_OK, responseCode);
	}
	
	
	/*
	 * 会话超时了
	 */
	public boolean tokenFail(){
		// This check is independent of operateSuccess: a reply with code "501" gives true here and
		// false there.
		return TextUtils.equals(RESPONSE_TOKEN_FAIL, responseCode);
	}
	
}
