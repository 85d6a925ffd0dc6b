/*
 * Reply of type 6661 (0x1a05) listing the red envelopes the user received. There is one
 * RecvRedEnvelopeInfo per envelope, with its id, type, amount, time and sender id.
 */
package com.melmetec.tchat.message.redenvelope;

import com.melmetec.tchat.message.WiMessage;

import java.util.ArrayList;

/**
 * 查询已收红包列表应答消息 0x1a05
 */
public class QueryRecvRedEnvelopeListResult extends WiMessage {

	/**
	 * This is null until setRpList runs, and the list is kept by reference, not copied.
	 */
	private ArrayList<RecvRedEnvelopeInfo> rpList;

	public QueryRecvRedEnvelopeListResult() {
		super(6661);
	}

	public ArrayList<RecvRedEnvelopeInfo> getRpList() {
		return rpList;
	}

	public void setRpList(ArrayList<RecvRedEnvelopeInfo> rpList) {
		this.rpList = rpList;
	}

	@Override
	public String toString() {
		return "QueryRecvRedEnvelopeListResult [rpList=" + rpList + "]";
	}

	/**
	 * 已收红包
	 */
	public static class RecvRedEnvelopeInfo {
		/**
		 * All five fields are ints, so rpTime and senderId hold whatever int the reply gives, and
		 * every field reads 0 when unset.
		 */
		private int rpId;
		private int rpType;
		/**
		 * amount is held in whatever unit the reply uses, and no conversion happens here.
		 */
		private int amount;
		private int rpTime;
		private int senderId;

		public int getRpId() {
			return rpId;
		}

		public void setRpId(int rpId) {
			this.rpId = rpId;
		}

		public int getRpType() {
			return rpType;
		}

		public void setRpType(int rpType) {
			this.rpType = rpType;
		}

		public int getAmount() {
			return amount;
		}

		public void setAmount(int amount) {
			this.amount = amount;
		}

		public int getRpTime() {
			return rpTime;
		}

		public void setRpTime(int rpTime) {
			this.rpTime = rpTime;
		}

		public int getSenderId() {
			return senderId;
		}

		public void setSenderId(int senderId) {
			this.senderId = senderId;
		}

		@Override
		public String toString() {
			return "RecvRedEnvelopeInfo [rpId=" + rpId + ", rpType=" + rpType + ", amount=" + amount + ", rpTime=" + rpTime + ", senderId=" + senderId + "]";
		}
	}
}
