/*
 * Reply of type 6659 (0x1a03) to grabbing a red envelope, carrying the amount as an int that stays
 * 0 until set.
 */
package com.melmetec.tchat.message.redenvelope;

import com.melmetec.tchat.message.WiMessage;

/**
 * 抢红包应答消息 0x1a03
 */
public class GrabRedEnvelopeResult extends WiMessage {
	private int amount;

	public GrabRedEnvelopeResult() {
		super(6659);
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		return "GrabRedEnvelopeResult [amount=" + amount + "]";
	}
}
