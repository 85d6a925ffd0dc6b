/*
 * Response to a phone number check that holds a result code and an account id, and when handled
 * puts that id into MemoryCache under the key "UAID".
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.WiMessage;

/**
 * 校验手机号码响应
 * 
 */
public class CheckPhoneNumberResult extends WiMessage {
	public static final int VERIFY_FLAG = 1;
	private int result;
	private long UAId;

	public CheckPhoneNumberResult() {
		super(5121);
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	@Override
	public void handleMessage() {
		// A zero UAId is skipped, so any UAID already in MemoryCache stays as it was rather than
		// being overwritten with 0.
		if(UAId != 0) {
			MemoryCache.getInstance().putValue("UAID", UAId);
		}
	}

	@Override
	public String toString() {
		return "CheckPhoneNumberResult [result=" + result + ", UAId=" + UAId + "]";
	}

}
