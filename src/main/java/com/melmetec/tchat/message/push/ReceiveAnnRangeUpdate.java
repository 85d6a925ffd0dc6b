package com.melmetec.tchat.message.push;

import com.melmetec.tchat.message.WiMessage;

/**
 * Carries only cpyId and has no handleMessage override, so the parent's handling applies.
 */
public class ReceiveAnnRangeUpdate extends WiMessage {
	private int cpyId;
	
	public ReceiveAnnRangeUpdate() {
		super(9733);
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

	@Override
	public String toString() {
		return "ReceiveAnnRangeUpdate [cpyId=" + cpyId + "]";
	}
	
	
}
