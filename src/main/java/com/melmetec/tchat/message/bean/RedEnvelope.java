/*
 * Collects the constants and the argument holder for sending a red envelope. The constants give
 * the envelope kind (lucky 1, normal 2) and the target kind (one person 1, group 2, several people
 * 3). RedEnvelopeSendArgument bundles such choices with an amount, a count, a note and a
 * SendRedEnvelopeRequest.RangInfo value.
 */
package com.melmetec.tchat.message.bean;

import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeRequest;

public class RedEnvelope {

	/**
	 * 红包类型
	 *
	 */
	public static class RedEnvelopeType {
		//拼手气红包
		public static final int LUCK_REDENVELOPE = 1;
		//普通红包
		public static final int NORMAL_REDENVELOPE = 2;
	
	}

	/**
	 * 红包发送对象类型
	 *
	 */
	public static class RedEnvelopeSendObjectType {
		//个人
		public static final int SINGAL_REDENVELOPE = 1;
		//群发
		public static final int GROUP_REDENVELOPE = 2;
		//多人发
		public static final int MUTI_REDENVELOPE = 3;
	}
	
	/**
	 * Plain holder for one send request. The constructor stores every value as given, without
	 * range or consistency checks.
	 */
	public static class RedEnvelopeSendArgument{
		/**
		 * rangType and rpType are plain ints, and nothing in this class ties them to the constant
		 * groups above.
		 */
		private int rangType;
		private int rpType;
		private int amount;
		private int count;
		private String mark;
		private SendRedEnvelopeRequest.RangInfo rangInfo;
		
		/**
		 * mark is the fifth argument and rangInfo the sixth, and rangInfo is kept by reference
		 * rather than copied.
		 */
		public RedEnvelopeSendArgument(int rangType,int rpType,int amount,int count,String mark,SendRedEnvelopeRequest.RangInfo rangInfo){
			this.rangType = rangType;
			this.rpType = rpType;
			this.amount = amount;
			this.count = count;
			this.rangInfo = rangInfo;
			this.mark = mark;
		}
		
		public int getRangType() {
			return rangType;
		}
		public void setRangType(int rangType) {
			this.rangType = rangType;
		}
		public SendRedEnvelopeRequest.RangInfo getRangInfo() {
			return rangInfo;
		}
		public void setRangInfo(SendRedEnvelopeRequest.RangInfo rangInfo) {
			this.rangInfo = rangInfo;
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

		public String getMark() {
			return mark;
		}

		public void setMark(String mark) {
			this.mark = mark;
		}

		@Override
		public String toString() {
			// Lists rangType and rangInfo before the other fields, which differs from the
			// constructor's argument order.
			return "RedEnvelopeSendArgument [rangType=" + rangType + ", rangInfo=" + rangInfo + ", rpType=" + rpType
					+ ", amount=" + amount + ", count=" + count + ", mark=" + mark + "]";
		}
		
	}
	
	
	
}
