/*
 * Holds cross-service result codes, with zero for success and 506 to 508 for server faults and
 * missing or malformed request parameters.
 */
package com.melmetec.tchat.error.server;

public enum PublicErrorCodeEnum {
	
	
	//返回内容
	SUCCESS(0, "成功"),
	ERR_SERVER_ERROR(506, "服务器内部错误"),
	PARAM_ERROR(507,"请求参数错误"),
	PARAM_EMPTY_ERROR(508,"请求参数为空");
	
		
	private String msg;
	
	private int code;
	
	private PublicErrorCodeEnum(int code, String msg) {
		this.msg = msg;
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
