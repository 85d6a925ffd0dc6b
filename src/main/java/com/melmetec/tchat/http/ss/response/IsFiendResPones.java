/*
 * Extends the base reply with an isfriend flag, read through isIsfriend, and a responseMsgString
 * kept apart from the inherited responseMsg.
 */
package com.melmetec.tchat.http.ss.response;

/*
 *  查询是否为好友返回的结果
 */
public class IsFiendResPones  extends BaseResponse{

	private String responseMsgString;

	private boolean isfriend;

	public boolean isIsfriend() {
		return isfriend;
	}

	public void setIsfriend(boolean isfriend) {
		this.isfriend = isfriend;
	}

	public String getResponseMsgString() {
		return responseMsgString;
	}

	public void setResponseMsgString(String responseMsgString) {
		this.responseMsgString = responseMsgString;
	}
}
