/*
 * Pairs a function id with its display name, and defines the known function ids as string
 * constants "0" to "7". Because the codes are strings, functionID holds them as text; for example,
 * AUTH_PAY is "7" and AUTH_MONEY_APPROVE is "2".
 */
package com.melmetec.tchat.message.bean;

/**
 * 功能列表
 */
public class Authority {

	/** 发布公告 */
	public static final String AUTH_PUBLISH_NOTICE = "0";

	/** 充值申请 */
	public static final String AUTH_MONEY_APPLY = "1";

	/** 对公转账申请 */
	public static final String AUTH_PAY_APPLY = "3";

	/** 对公转账审核 */
	public static final String AUTH_PAY_APPROVE = "4";

	/** 充值审核 */
	public static final String AUTH_MONEY_APPROVE = "2";

	/** 密码修改申请 */
	public static final String AUTH_PASSWORD_APPLY = "5";

	/** 密码修改审核 */
	public static final String AUTH_PASSWORD_APPROVE = "6";

	/** SDK绑定转账 */
	public static final String AUTH_PAY = "7";

	/**
	 * Holds one of the AUTH_* codes as a string, for example "4" for AUTH_PAY_APPROVE. Neither the
	 * constructor nor the setter checks that the value is one of them.
	 */
	private String functionID;

	private String functionName;

	public String getFunctionID() {
		return functionID;
	}

	public void setFunctionID(String functionID) {
		this.functionID = functionID;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	/**
	 * 
	 * @param functionID 功能id
	 * @param functionName 功能名称
	 */
	public Authority(String functionID, String functionName) {
		// There is no no-argument constructor, so every instance gets its id and name at creation.
		super();
		this.functionID = functionID;
		this.functionName = functionName;
	}

	@Override
	public String toString() {
		return "Authority [functionID=" + functionID + ", functionName=" + functionName + "]";
	}

}
