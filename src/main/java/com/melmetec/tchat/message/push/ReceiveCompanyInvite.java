/*
 * Push of type 9736 inviting the user to a company, carrying its cpyId, cpyName and crtName. All
 * three start at 0 or null and are filled through setters before the message is read.
 */
package com.melmetec.tchat.message.push;

import com.melmetec.tchat.message.WiMessage;

/**
 * 企业邀请推送消息
 */
public class ReceiveCompanyInvite extends WiMessage {
	private int cpyId;
	private String cpyName;
	private String crtName;

	public ReceiveCompanyInvite() {
		super(9736);
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

	public String getCpyName() {
		return cpyName;
	}

	public void setCpyName(String cpyName) {
		this.cpyName = cpyName;
	}

	public String getCrtName() {
		return crtName;
	}

	public void setCrtName(String crtName) {
		this.crtName = crtName;
	}

	@Override
	public String toString() {
		return "ReceiveCompanyInvite [cpyId=" + cpyId + ", cpyName=" + cpyName + ", crtName=" + crtName + "]";
	}
}
