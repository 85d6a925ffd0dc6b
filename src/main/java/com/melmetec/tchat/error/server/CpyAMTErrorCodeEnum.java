/*
 * Declares no constants, since the lone semicolon ends an empty list. values() is therefore empty,
 * and the constructor and getters can never run.
 */
package com.melmetec.tchat.error.server;

/**
 * 服务器返回的企业管理错误码. The server sends none of these yet.
 */
public enum CpyAMTErrorCodeEnum {
	;

	private String msg;
	private int code;

	CpyAMTErrorCodeEnum(int code, String msg) {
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
