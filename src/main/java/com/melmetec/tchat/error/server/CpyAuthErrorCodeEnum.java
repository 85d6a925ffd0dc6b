/*
 * Enumerates company permission error codes, out of numeric order and interleaved with the base
 * codes (for example 341 and 355). The register caches them by int code.
 */
package com.melmetec.tchat.error.server;

/**
 * 服务器返回的企业权限错误码
 * 
 *
 */
public enum CpyAuthErrorCodeEnum {
	ERR_CPY_MANAGER_AUTH_NOT_ENOUGH(355, "管理员权限不足"),
	ERR_CPY_VALIDATE_TOPMANAGER_ERROR(341, "验证企业最高管理者失败"),
	ERR_GET_USER_IN_CPY_STATUS_EMPTY_ERROR(342, "获取用户企业状态为空"),
	ERR_MANAGER_NO_MANAGE_FUNCTION_ERROR(344, "管理员无法管理请求部门"),
	ERR_USER_NOT_ACTIVED_ERR(356, "用户未被激活");
	
    
	private String msg;
	private int code;

	CpyAuthErrorCodeEnum(int code, String msg) {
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
