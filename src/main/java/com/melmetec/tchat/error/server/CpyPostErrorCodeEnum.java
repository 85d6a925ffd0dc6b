/*
 * Enumerates company-post service errors, each pairing a numeric code with a user-facing message
 * that callers read through getCode and getMsg.
 */
package com.melmetec.tchat.error.server;

/** 
* @ClassName: CpyPostErrorCodeEnum 
* @Description: 公司职位服务错误代码 
*  
*/

public enum CpyPostErrorCodeEnum {
	ERR_CPY_POST_NOT_EXIST(334, "职位不存在"),
	
	ERR_CPY_POST_NAME_EXIST(349, "职位名称重复"),
	
	ERR_CAN_NOT_DEFAULT_POST_NAME(351, "无法创建名称为‘员工’的职位");
		
	private String msg;
	
	private int code;
	
	private CpyPostErrorCodeEnum(int code, String msg) {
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
