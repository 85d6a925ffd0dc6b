/*
 * Maps red-packet error codes from the server to display texts: 1102 for already received and 1103
 * for all taken. Find a constant by comparing getCode() with the server's code.
 */
package com.melmetec.tchat.error.server;

/**
 * 服务器返回的红包错误码
 */
public enum RedPacketErrorCodeEnum {
	ERR_RP_SNATCHED(1102, "红包已领取过"),
	ERR_RP_NO_OVERPLUS(1103, "红包已被抢完");

	private String msg;
	private int code;

	RedPacketErrorCodeEnum(int code, String msg) {
		this.msg = msg;
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	public String getMsg() {
		return this.msg;
	}
}
