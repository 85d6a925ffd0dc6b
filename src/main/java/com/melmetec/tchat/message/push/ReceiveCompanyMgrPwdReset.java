package com.melmetec.tchat.message.push;

import com.melmetec.tchat.message.WiMessage;

/**
 * Carries only cpyId and rUAId; handling is left to WiMessage. rUAId is an int here, while several
 * UAId fields in this package are long.
 */
public class ReceiveCompanyMgrPwdReset extends WiMessage {
	private int cpyId;
	private int rUAId; // 密码重置用户Id
	
	public ReceiveCompanyMgrPwdReset() {
		super(9744);
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

	public int getrUAId() {
		return rUAId;
	}

	public void setrUAId(int rUAId) {
		this.rUAId = rUAId;
	}

	@Override
	public String toString() {
		return "ReceiveCompanyMgrPwdReset [cpyId=" + cpyId + ", rUAId="
				+ rUAId + "]";
	}
	
	
}
