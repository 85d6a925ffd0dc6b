/*
 * Enumerates company department error codes 326 to 333 with display messages, filling the gap
 * between base codes 325 and 343. The register caches each under its int code.
 */
package com.melmetec.tchat.error.server;

/**
 * 服务器返回的企业组织结构错误码
 * 
 *
 */
public enum CpyOrgErrorCodeEnum {

	ERR_CPY_PARENT_DEPT_ID_NOT_EXIST(326, "父部门Id不存在"),
	ERR_DEPTNAME_DUPLICATE(327, "部门名称重复"),
	ERR_CPY_CAN_NOT_GET_DEPT_ID(328, "获取部门Id为空"),
	ERR_CPY_PARENTDEPTID_CANNOTSAMEWITH_CHILDDEPTID(329, "父部门Id不能与子部门Id相同"),
	ERR_CPY_DEPT_NO_EXIST(330, "部门不存在"),
	ERR_CPY_DEPT_HAS_CHILD_DEPT(331, "有子部门，不能删除"),
	ERR_CPY_USER_NOT_EXIST_IN_ORGANIZATION(332, "用户不在部门中"),
	ERR_CPY_MANAGE_DEPT_NOT_EXIST(333, "管理员无管理部门");

	private String msg;
	private int code;

	CpyOrgErrorCodeEnum(int code, String msg) {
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
