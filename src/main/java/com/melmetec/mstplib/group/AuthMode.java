/*
 * Maps each group join-authorization mode to a fixed integer code and back.
 */
package com.melmetec.mstplib.group;

/**
 * <strong>群入群授权模式</strong>
 * */
public enum AuthMode {
	OPEN(0), // 开放群
	ADMINISTRATOR(1), // 管理员审批
	FORBIDDEN(2); // 禁止加群

	private int value;

	private AuthMode(int value)
	{
		this.value = value;

	}

	public int value()
	{
		return value;
	}

	/**
	 * Codes other than 0, 1 or 2, such as 3, return null instead of throwing.
	 */
	public static AuthMode valueOf(int value)
	{
		AuthMode result = null;
		switch (value)
		{
		case 0:
			result = OPEN;
			break;
		case 1:
			result = ADMINISTRATOR;
			break;
		case 2:
			result = FORBIDDEN;
			break;
		default:
			break;
		}
		return result;
	}
}
