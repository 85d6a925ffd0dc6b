/*
 * Maps the two member roles to integer codes 0 and 1 and back.
 */
package com.melmetec.mstplib.group;

/**
 * 群管理权限角色
 * */
public enum GroupMemberRole {
	COMMON(0), // 普通角色
	ADMINISTRATOR(1); // 管理员角色

	private int value;

	private GroupMemberRole(int value)
	{
		this.value = value;

	}

	public int value()
	{
		return value;
	}

	/**
	 * Any code besides 0 or 1 returns null, so callers must check the result.
	 */
	public static GroupMemberRole valueOf(int value)
	{
		GroupMemberRole result = null;
		switch (value)
		{
		case 0:
			result = COMMON;
			break;
		case 1:
			result = ADMINISTRATOR;
			break;
		default:
			break;
		}
		return result;
	}
}
