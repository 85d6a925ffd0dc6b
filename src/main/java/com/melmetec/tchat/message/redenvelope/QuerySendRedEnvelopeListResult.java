/*
 * Reply of type 6660 (0x1a04) listing the red envelopes the user sent. There is one
 * RedEnvelopeInfo per envelope, giving its totals, what is still left and its sender's name.
 */
package com.melmetec.tchat.message.redenvelope;

import com.melmetec.tchat.message.WiMessage;

import java.util.ArrayList;

/**
 * 查询已发红包列表应答消息 0x1a04
 */
public class QuerySendRedEnvelopeListResult extends WiMessage {

	/**
	 * This is null until setRpList runs, and the list is kept by reference.
	 */
	private ArrayList<RedEnvelopeInfo> rpList;

	public QuerySendRedEnvelopeListResult() {
		super(6660);
	}

	public ArrayList<RedEnvelopeInfo> getRpList() {
		return rpList;
	}

	public void setRpList(ArrayList<RedEnvelopeInfo> rpList) {
		this.rpList = rpList;
	}

	@Override
	public String toString() {
		return "QuerySendRedEnvelopeListResult [rpList=" + rpList + "]";
	}

	/**
	 * 已发红包
	 */
	public static class RedEnvelopeInfo {
		private int rpId;
		private int rpType;
		private int amount;
		/**
		 * count and amount are set apart from leftCount and leftAmount, and nothing here derives
		 * one from the other or checks that leftCount stays at or below count. With count 5 and
		 * leftCount 2, a reader subtracts to get 3 itself.
		 */
		private int count;
		private int leftCount;
		private int leftAmount;
		/**
		 * createTime is an int like rpTime in the received list, and senderName is text where the
		 * received list has a numeric senderId.
		 */
		private int createTime;
		private String senderName;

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

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public int getLeftCount() {
			return leftCount;
		}

		public void setLeftCount(int leftCount) {
			this.leftCount = leftCount;
		}

		public int getLeftAmount() {
			return leftAmount;
		}

		public void setLeftAmount(int leftAmount) {
			this.leftAmount = leftAmount;
		}

		public int getCreateTime() {
			return createTime;
		}

		public void setCreateTime(int createTime) {
			this.createTime = createTime;
		}

		public String getSenderName() {
			return senderName;
		}

		public void setSenderName(String senderName) {
			this.senderName = senderName;
		}

		@Override
		public String toString() {
			return "RedEnvelopeInfo [rpId=" + rpId + ", rpType=" + rpType + ", amount=" + amount + ", count=" + count + ", leftCount=" + leftCount + ", leftAmount=" + leftAmount + ", createTime=" + createTime + ", senderName=" + senderName + "]";
		}
	}
}
