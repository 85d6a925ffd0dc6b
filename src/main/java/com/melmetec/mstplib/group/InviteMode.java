/*
 * Maps the group invitation setting to the integer codes 0 and 16 and back.
 */
package com.melmetec.mstplib.group;

/**
 * <strong>群邀请模式</strong>
 * */
public enum InviteMode {
	ALLOW(0), // 允许邀请入群
	REFUSE(16); // 不允许邀请入群

	private int value;

	private InviteMode(int value)
	{
		this.value = value;

	}

	public int value()
	{
		return value;
	}

	/**
	 * Only 0 and 16 are recognised; values in between, such as 1, return null.
	 */
	public static InviteMode valueOf(int value)
	{
		InviteMode result = null;
		switch (value)
		{
		case 0:
			result = ALLOW;
			break;
		case 16:
			result = REFUSE;
			break;
		default:
			break;
		}
		return result;
	}
}
