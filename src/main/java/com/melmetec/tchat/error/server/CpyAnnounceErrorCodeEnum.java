/*
 * Enumerates company announcement error codes 300 to 306 with display messages. The register
 * caches each under its int code, so getCode and getMsg must stay public for its reflective
 * lookup.
 */
package com.melmetec.tchat.error.server;

/**
 * 服务器返回的企业公告错误码
 * 
 *
 */
public enum CpyAnnounceErrorCodeEnum {

	ERR_CPY_ANNOUNCE_NAME_EXIST_ERROR(300, "公告范围名称存在"),
	ERR_CPY_ANNOUNCE_GROUPINFO_NO_EXIST_ERROR(301, "公告组信息不存在"),
	ERR_CPY_GET_ANNOUNCE_GROUP_USERS_ERROR(302, "获取公告组的人员为空"),
	ERR_CPY_USER_NO_FUNCTION_SEND_ANNOUNCE_ERROR(303, "用户不具有给该公告组发布公告的权限"),
	ERR_CPY_SEND_ANNOUNCE_RANGE_EMPTY_ERROR(304, "公告发送范围为空"),
	ERR_CPY_ADD_ANNOUNCE_ERROR(305, "添加公告失败"),
	ERR_CPY_ANNOUNCE_RANGEID_NO_EXIST_ERROR(306, "企业不存在该公告范围Id");

	private String msg;
	private int code;

	CpyAnnounceErrorCodeEnum(int code, String msg) {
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
