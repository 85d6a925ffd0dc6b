/*
 * Holds the answer to a version check: an update type code and an UpInfo describing the update,
 * with nothing beyond field access and toString.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.UpInfo;

public class CheckVersionResult extends WiMessage {

	private int upType;
	private UpInfo upInfo;

	public CheckVersionResult() {
		super(4609);
	}

	public int getUpType() {
		return upType;
	}

	public void setUpType(int upType) {
		this.upType = upType;
	}

	public UpInfo getUpInfo() {
		return upInfo;
	}

	public void setUpInfo(UpInfo upInfo) {
		this.upInfo = upInfo;
	}

	@Override
	public String toString() {
		return "CheckVersionResult [upType=" + upType + ", upInfo=" + upInfo + "]";
	}

}
