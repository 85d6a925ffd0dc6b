package com.melmetec.tchat.http.ss.response;

/*
 *  查询是否为好友返回的结果
 */
public class IsFiendResPones  extends BaseResponse{

	/**
	 * These fields hide the ones with the same names in BaseResponse; the overridden getters and
	 * setters below read and write these copies.
	 */
	private String responseCode;

	private String responseMsgString;

	/**
	 * The getter name isIsfriend follows the bean convention for a field named isfriend.
	 */
	private boolean isfriend;

	private String succeed;

	public boolean isIsfriend() {
		return isfriend;
	}

	public void setIsfriend(boolean isfriend) {
		this.isfriend = isfriend;
	}

	@Override
	public String getSucceed() {
		return succeed;
	}

	@Override
	public void setSucceed(String succeed) {
		this.succeed = succeed;
	}

	public String getResponseMsgString() {
		return responseMsgString;
	}

	public void setResponseMsgString(String responseMsgString) {
		this.responseMsgString = responseMsgString;
	}

	@Override
	public String getResponseCode() {
		return responseCode;
	}

	@Override
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
}
