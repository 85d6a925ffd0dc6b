/*
 * Integer codes 1 to 4 for the outcomes of a meeting invitation: acceptance, rejection and the two
 * no-answer states.
 */
package com.melmetec.tchat.message.metting;

public class MettingConstants {
	/**
	 * 接受会议邀请
	 */
	public static final int MeettingInviteResult_Accept = 1;
	/**
	 * 拒绝会议邀请
	 */
	public static final int MeettingInviteResult_Reject = 2;
	/**
	 * 无动于衷，无响应
	 */
	public static final int MeettingInviteResult_NoReply = 3;
	/**
	 * 没有显示拒绝会议邀请
	 */
	public static final int MeettingInviteResult_NoShow = 4;
}
