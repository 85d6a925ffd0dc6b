/*
 * Maps group kinds to integer codes 0 and 1 and back.
 */
package com.melmetec.mstplib.group;

/**
 * 群类型
 * */
public enum GroupType {
	/** 群 */
	GROUP(0),

	/** 讨论组 */
	DISCUSSIONGROUP(1);

	private int value;

	private GroupType(int value)
	{
		this.value = value;

	}

	public int value()
	{
		return value;
	}

	/**
	 * Unknown codes, such as 2, return null rather than throwing.
	 */
	public static GroupType valueOf(int value)
	{
		GroupType result = null;
		switch (value)
		{
		case 0:
			result = GROUP;
			break;
		case 1:
			result = DISCUSSIONGROUP;
			break;
		default:
			break;
		}
		return result;
	}
}
