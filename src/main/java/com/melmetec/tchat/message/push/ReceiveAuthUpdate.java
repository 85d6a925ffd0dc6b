package com.melmetec.tchat.message.push;

import com.melmetec.tchat.message.WiMessage;

/**
 * Carries only cpyId, with no handleMessage of its own.
 */
public class ReceiveAuthUpdate extends WiMessage {
	private int cpyId;

	public ReceiveAuthUpdate() {
		super(9731);
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

	@Override
	public String toString() {
		return "ReceiveAuthUpdate [cpyId=" + cpyId + "]";
	}

}
