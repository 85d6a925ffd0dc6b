/*
 * Reply to the registration argument check, carrying one status value and a set of named status
 * constants.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;

/**
 * 企业注册参数检测应答消息
 */
public class CompanyRegisterArgCheckResult extends WiMessage {
	private int uStatus; // 用户企业状态
	/**
	 * The constants take the values 1 to 3. uStatus starts at 0, which matches none of them until
	 * setuStatus is called.
	 */
	public static class CompanyRegisterState {
		public static final int COMPANY_NO_REGISTER=1;
		public static final int COMPANY_HAS_REGISTER=2;
		public static final int COMPANY_HAS_LOCK=3;
	}


	public CompanyRegisterArgCheckResult() {
		// 6401 is 0x1901.
		super(6401);
	}

	public int getuStatus() {
		return uStatus;
	}

	public void setuStatus(int uStatus) {
		this.uStatus = uStatus;
	}
}
